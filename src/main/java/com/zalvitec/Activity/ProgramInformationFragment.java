/*
 * Shows the descriptive text for one program in a WebView, using the same index-driven lookup as
 * the fee and dates screens. The framework calls onCreateView, which inflates the layout, finds
 * the WebView, reads "programlistposition" from the arguments and loads the matching entry of
 * informationTexts wrapped in a minimal HTML page. The text is static, so re-creating the view
 * re-reads the same argument and renders the same entry.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tech.dheyaias.R;

/**
 * One of three sibling fragments that share the argument key "programlistposition", the
 * layout-plus-WebView pattern and the page wrapper. If the key changes in one but not in the
 * others, a Bundle built for the others yields position 0 here, and the screens for a program
 * disagree.
 */
public class ProgramInformationFragment extends Fragment {
    /**
     * Reassigned on every onCreateView, so it points at the WebView of the most recent view.
     */
    WebView messageView;
    /**
     * Copied from the arguments in onCreateView and read only there, as an index into
     * informationTexts. Because fragment arguments survive re-creation, a rotation rebuilds the
     * same value.
     */
    int position;
    /**
     * Holds six entries in program order. Entry 0 is regular classroom, 1 is weekend classroom, 2
     * is distance learning and 4 is the online test series. Entries 3 and 5 are a line of plain
     * text. The order must stay aligned with Programs.courseNames and with the arrays in
     * ProgramFeeFragment and ProgramImportantDates. If one of them shifts, every screen for that
     * position shows another program's content. Headings use the same inline teal colour as the
     * other fragments, so the screens look alike. The "&#8226;" items are HTML numeric references
     * for a bullet character. They render as a list only because the text is loaded as HTML. Line
     * breaks come only from the "<br/>" tags, since HTML ignores the newlines and spacing in the
     * Java source.
     */
    String[] informationTexts = new String[]{
            "<b style=color:#1d8586>RCP (REGULAR CLASSROOM PROGRAMMES </b>"
                    + "<br/><br/>"
                    + "These are very comprehensive programmes which run over the span of 4-6 months depending on the course. "
                    + "Under these programmes the classes are conducted 4-6 hrs per day for 5 to 6 days in a week. "
                    + "The class schedules are designed in a manner that every student in the class gets equal opportunity to learn and apply."
                    + "<br/>"
                    + "As the understanding level of all the students in a class may not be uniform, we try to distinguish weaker so called average students in the class and work over them. "
                    + "For such students we have developed Basic Building Measures (BBM) which has two components"
                    + "<br/><br/>"
                    + "<b>"
                    + "BBM- Tests: "
                    + "</b>"
                    + "After 2-3 lectures on any topic the academy offers a test to all the students. "
                    + "This test (Called BBM Test) contains very basic and fundamental questions about that topic. "
                    + "The performances over this test are analyzed comprehensively and on the basis of their performance, "
                    + "those students are identified who could not cross minimum thresh hold and requires extra care."
                    + "<br/><br/>"
                    + "<b>"
                    + " BBM Classes: "
                    + "</b>"
                    + "The students Identified by BBM tests are clubbed into various groups and dedicated faculty are assigned to each group. "
                    + "These groups are given extra classes (BBM Classes). In these classes, this faculty helps the students clear their doubts and concept so that they too can equally participate in the regular classes along with the so called average plus students."
                    + "<br/>"
                    + "The RCPs of Brightpath Institute are complete in its nature. In the span of almost half of the year we try to bridge the gap between your degree and learning so that you can appear in any competitive exam of your eligibility and interest."
                    + "<br/>",

            "<b style=color:#1d8586>WEEKEND CLASSROOM PROGRAMME</b>"
                    + "<br/><br/>"
                    + "This is a programme designed especially for those who are either working in their home town or cannot leave their home town because of some other reasons but can happily come to Delhi on weekends. "
                    + "The students are provided comprehensive 10 to 12 hours classes on every Saturday and Sunday."
                    + " The students get photocopy notes of any of our regular students having good handwriting. These notes help the students prepare with the regular students with the same pace. "
                    + "This programme has been appreciated by the students residing nearby Delhi. They often say that this is a boon for us as without leaving their job they are able to compete strongly with the regular students and able to fulfil their dream of getting JRf or LS.",

            "<b style=color:#1d8586>DISTANCE LEARNING PROGRAMMES (CORRESPONDENCES COURSES)</b>"
                    + "<br/>"
                    + "Our Postal Guidance Programme is the next best thing one can get if can't personally be present at the Academy. The course material is systematically compiled in a student-friendly manner so that students can avail benefits from our expert guidance. The study-material is continuously being updated so as to incorporate the latest developments & trends. Brightpath Institute's Question bank and short cuts summaries are known for its unmatched quality and to the point for the respective exams they are targeted for."
                    + "<br/><br/>"
                    + "<b style=color:#1d8586>HIGHLIGHTS</b>"
                    + "<br/>"
                    + "&#8226; Study material for each chapter<br/>"
                    + " &#8226; Prepared by the high profile Brightpath Institute's R&D cell<br/>"
                    + "&#8226; Course material will dispatched in multiple Phases<br/>"
                    + " &#8226; AITS Full Tests<br/>"
                    + "&#8226; ERROR LIST<br/>"
                    + " &#8226; ALL INDIA RANK<br/>"
                    + " &#8226; 30 Common Practice Tests (Classroom & Correspondence Students)<br/>"
                    + " &#8226; Ultimate Question Bank.<br/>"
                    + "&#8226; CSIR-NET And GATE Replica<br/>"
                    + "&#8226; Based On Latest Pattern <br/>"
                    + "&#8226; User-Friendly approach<br/><br/>"
                    + "<span style=color:red >THERE ARE TWO TYPES OF POSTAL GUIDANCE PROGRAMMES. - </span><br/><br/>"
                    + "<b style=color:#1d8586>SILENT POSTAL GUIDANCE</b> "
                    + "<br/>"
                    + " This programme is especially designed for those students who neither attend Brightpath Institute's personal guidance programmes that are regular classroom programmes nor even spare time to interact with the academy even with less frequency! The Academy offers correspondence guidance for all the courses offered here."
                    + "<br/><br/> <b style=color:#1d8586>INTERACTIVE POSTAL GUIDANCE</b>"
                    + "<br/>"
                    + "This programme is especially designed for those students who cannot attend Brightpath Institute's personal guidance programmes that are regular classroom programmes but ready and willing to come online through internet and interact our faculty periodically Our Interactive Postal Guidance Programme actually minimizes the agony if someone has, for not able to attend regular classes. This programme along with the course material sent through post the students also get time from our faculty of various topics. The students are grouped into batches and each group is asked to be online and our faculty through internet (such as skype or others) handles their doubt periodically."
                    + "<br/>",

            "comming soon...",

            "Now a day's most of the exams are being conducted online and students are bound to appear in those exams like GATE and JAM online only. We at Brightpath Institute are having one of the best online test platforms in India. We use online test application not only to provide the real experience of actual exams but also to give our students the best possible analysis and assessment of their tests. All the regular students of Brightpath Institute are provided their ID and password using these credential students not only take online tests, but also get a comprehensive analysis of even those tests which are taken in the classroom on omr sheets."
                    + "<br/>"
                    + "Students from all over India can avail our online test facilities. Buying the test package of their requirements, students can not only assess their preparation, but also check their all India rank. Moreover, all the data of classroom tests of the regular students is merged with online test data. So if you are taking online test series from Brightpath Institute you can always test your standing with the academy's regular and serious candidates."
                    + " For Various test packages click here."
                    + "<br/><br/><b style=color:#1d8586>HIGHLIGHTS</b>"
                    + "<br/>"
                    + "&#8226; International quality of questions.<br/>"
                    + " &#8226; The question papers are designed as per the actual importance of the topic in the real scenario.<br/>"
                    + "&#8226; The questions available on even every minute concept. Practising such question will provide you the understanding of the concept.<br/>"
                    + " &#8226; Full length, Topic Wise and concept wise tests available. <br/>"
                    + " &#8226; 3600 Analysis of your performance.<br/>"
                    + "&#8226;Similar test screen to actual exam pattern<br/>"
                    + " &#8226; Flexible to attempt anytime & any where<br/>",

            "comming soon..."
    };

    /**
     * The framework re-creates fragments through this public no-argument constructor, so all input
     * must come from the arguments Bundle.
     */
    public ProgramInformationFragment() {

    }

    /**
     * Runs each time the fragment needs a view, including on return from the back stack, so the
     * lookup and load below repeat each time. Nothing here reads savedInstanceState.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view. The
        // container is passed only so the root's layout parameters resolve.
        View rootView = inflater.inflate(R.layout.fragment_program_information, container, false);
        // If fragment_program_information lacks this id, findViewById returns null and the load
        // below throws NullPointerException. If the view with that id is not a WebView, the cast
        // throws ClassCastException.
        messageView = (WebView) rootView.findViewById(R.id.program_information_text_Message);

        // Throws NullPointerException when the fragment has no arguments Bundle. A missing key
        // gives 0, the regular classroom text. For example, 3 selects the one-line text entry
        // rather than a formatted description, and 6 or more throws ArrayIndexOutOfBoundsException
        // below.
        position = this.getArguments().getInt("programlistposition");

        // The body style justifies the long paragraphs in entries 0, 1, 2 and 4. "utf-8" tells the
        // WebView how to decode the string. The entry goes in as the %s argument, so any "%"
        // inside it is not treated as part of the format pattern.
        messageView.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", informationTexts[position]), "text/html", "utf-8", null);

        // The returned view becomes the fragment's view. The WebView loads the content
        // asynchronously, so the text can appear a moment after this returns.
        return rootView;
    }
}
