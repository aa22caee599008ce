/*
 * Shows a menu of four tappable rows and, when one is tapped, opens the Faq_Data screen with one
 * prebuilt HTML string and a title for that row. The HTML is held in the faqHtml field, filled
 * once when the fragment object is constructed, and nothing in this class changes it afterwards.
 * onCreateView inflates the layout, finds the four rows and gives each its own click listener.
 * Each listener reads one fixed index of faqHtml at tap time and passes it with a literal title as
 * Intent extras. The row fields are only usable after onCreateView has run, so they are set and
 * used entirely inside that method.
 */
package com.zalvitec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tech.dheyaias.R;

/**
 * Fragment to hold the FAQ Pages
 */
public class FAQFragment extends Fragment {
    /**
     * Public string constant whose value is the class's simple name. Because it is static and
     * final, other code can read it without creating a fragment, and every reader gets the same
     * value. Changing the literal changes it for every reader at once. Nothing in this class reads
     * it.
     */
    public static final String TAG = "FAQFragment";
    /**
     * The four tappable rows of the inflated layout, one per category. They are null until
     * onCreateView runs. They are reassigned every time the fragment builds a new view, so they
     * always point at the children of the most recent view. They are only read inside
     * onCreateView, right after lookup, to attach one click listener to each.
     */
    private RelativeLayout iitjam,csir,gate,csat_faq;
    /**
     * Four category titles in the same order as the faqHtml entries, so index i here and index i
     * in faqHtml describe the same category. The click handlers below pass their titles as
     * separate string literals with the same text instead of reading this array. Renaming a
     * category therefore means editing both this entry and the literal in the matching handler, or
     * the two will disagree.
     */
    String categoryNames[] = {
            "IIT JAM",
            "CSIR NET",
            "GATE",
            "CSAT/IAS"
    };
    /**
     * Four HTML documents, one per category. Each is a chain of string literals joined with +,
     * which Java folds into a single compile-time constant. The commas standing alone on their own
     * lines separate the array elements, and the blank lines between them have no effect. Index 0
     * goes to the iitjam row, 1 to csir, 2 to gate and 3 to csat_faq. The markup is never parsed
     * or checked here; it is only handed on. A double quote inside the text would need a
     * backslash, and reordering or inserting entries changes which text each row opens.
     */
    String faqHtml[]={"<b style=color:#1d8586>(Q.1)Can I apply for admissions to IISc / IITs through JAM 2014 using an application form or any other method apart from the online admissions website ?</b>" +
            "<br/>No, you must apply for admissions through the online website.<br/><br/>" +
            "<b style=color:#1d8586>(Q.2) Is it possible to know the examination center by registration number?</b>" +
            "<br/>A link for querying examination centre will be provided shortly after 23rd October, 2013.<br/><br/>" +
            "<b style=color:#1d8586>(Q.3) How do I know the examination result ?</b><br/>" +
            "A link for querying result will be provided as soon as the result is published on 16th April, 2014.<br/><br/>" +
            "<b style=color:#1d8586>(Q.4) Since admissions are online, do I need to send a copy of my application form and options to IIT Kanpur?</b>" +
            "<br/> You need to print out a copy of the pdf generated after choosing your program options and sign it. " +
            "You also need to download the application form for admissions, fill it out and print out the completed form. " +
            "Staple these two completed forms together along with the copies of required documents, your demand draft and " +
            "send the entire package to: Organizing Chairperson, JAM 2014, IIT Kanpur, Kanpur 208016. Do not send your documents to IISc or any other IITs.<br/><br/>" +
            "<b style=color:#1d8586>(Q.5) I forgot my registration number and application number which are needed for login. What should I do ?</b>" +
            "<br/>You can login and retrieve your Registration No.<br/>" +
            "<b style=color:#1d8586>(Q.6) I started online registration without getting my challan ready. Is this OK ?</b>" +
            "<br/> Yes. This is possible.<br/><br/>" +
            "<b style=color:#1d8586>(Q.7) I would like to change some of the entries that I made in the online application form. Is this possible ?</b>" +
            "<br/> Yes, this is possible. However, once fee is paid no modification is possible. Please see the guidelines for filling online application form.<br/><br/>" +
            "<b style=color:#1d8586>(Q.8) What do I do, if I forget / misplace my admit card on the day of the examination ?</b><br/>" +
            "A duplicate admit card may be issued by the Presiding Officer of your test center, on the date of examination, " +
            "(one hour before the examination), on production of a photograph identical to that pasted on the Application/ " +
            "Online Registration Form and the Identity Card from the institution last attended (bring original Identity Card" +
            " and its photocopy).<br/><br/>" +
            "<b style=color:#1d8586>(Q.9) Can I get the refund of examination fee ?</b><br/>" +
            " Examination fee is not refundable.<br/><br/>" +
            "<b style=color:#1d8586>(Q.10) Can I get the refund of admission booking fee ?</b><br/>" +
            "Booking fee charged for admission is refundable after deduction of a processing fee of Rs. 1000/- " +
            "plus bank commission of Rs. 40/ for DD. <br/><br/>" +
            "<b style=color:#1d8586>(Q.11) What is the eligibility requirement for admission ?</b><br/>" +
            "<b>For IISc Bangalore:</b>First class (as declared by the university) for General/OBC category candidates and second class (as declared by the university) or 50% aggregate marks," +
            " without rounding off, for SC/ST and PD category candidates in the qualifying degree. <br/><br/><br/>" +
            "<b>For IIT Guwahati:</b>At least (a) 55%marks in Major/Honors and pass in all other subjects, including languages and subsidiaries Or (b)" +
            " 55% aggregate marks (taking into account all subjects, including languages and subsidiaries, all years combined) for General/OBC category " +
            "candidates; and at least (a) 50%marks in Major/Honors and pass in all other subjects, including languages and subsidiaries Or (b)" +
            " 50% aggregate marks (taking into account all subjects, including languages and subsidiaries, all years combined) for SC, ST and PD category candidates in the qualifying degree. <br/><br/><br/>" +
            "<b>For all other IITs:</b>At least 55% aggregate marks, without rounding off, (taking into account all subjects, including languages and subsidiaries, all years combined) for " +
            "General/OBC Category candidates and at least 50% aggregate marks, without rounding off, (taking into account all subjects, including languages and subsidiaries, all years combined)" +
            " for SC/ST and PD Category candidates in the qualifying degree.<br/><br/><br/>For candidates with letter grades/CGPA (instead of percentage of marks) the equivalence in percentage " +
            "of marks will be decided by the admitting institute(s).<br/><br/><br/>Proof of having passed the qualifying degree with the required eligibility, as specified by the admitting institute should be submitted by 30thSeptember, 2014.<br/><br/><br/><b>Reservation Policy:</b>As per the Government of India norms.</br><br/>" +
            "<b style=color:#1d8586>(Q.12) am interested in the MSc-PhD programmes at the IITs. If I am admitted to one of these programmes " +
            " and wish to discontinue the PhD programme for some reason, am I eligible for an MSc degree ?</b><br/>If you are applying to the MSc-PhD programs at the IITs," +
            " it is expected that your interest lies in research and the PhD degree is your long-term goal. If for some reason, " +
            "students are unable to continue for the PhD degree, then different IITs have different exit options." +
            "<br/><br/><br/> At IIT Kanpur, transfer from the MSc-PhD dual degree programme to the MSc programme is not permitted. However, for students admitted to the MSc-PhD dual degree programme," +
            " MSc degree will be given after successful completion of all academic requirements for the first six semesters while working towards the PhD degree.<br/><br/><br/>" +
            " At IIT Kharagpur, a student admitted to the joint MSc-PhD programs will be eligible for consideration to take admission into the PhD programme provided the student obtains" +
            " a certain minimum CGPA at the end of the fourth semester. Otherwise the student will have to leave with a MSc degree. A student may also on his/her own decide not to continue with the PhD" +
            " programme and leave with an MSc degree after successful completion of all the academic requirements for the first four semesters.<br/><br/><br/> For all other IITs, the policy for exit options, " +
            "if any, can be obtained from the websites of the respective departments offering the programmes.<br/><br/>"
            ,
            "<b style=color:#1d8586>(Q.1)How can CSIR help me to begin my research career?</b><br/>CSIR provides Junior Research Fellowship in various" +
            " fields of Science & Technology and Medical Sciences. If you are a bright postgraduate with an intense desire to do good science," +
            " the EMR Division, HRD Group, CSIR would be delighted to hear from you.<br/>Keep your eyes open for all-India press advertisements that " +
            "are published twice a year inviting applications. Just fill in the prescribed application form and send the completed application form to" +
            " the Controller of Examinations, Examination Unit, CSIR Complex Building, Opp. Institute of Hotel Management, Pusa, New Delhi \u2013110 012.<br/>" +
            "For more details visit:<b style=color:#df3429>http://www.csirhrdg.res.in/</b><br/><br/>" +
            "<b style=color:#1d8586>(Q.2)What are the qualifications needed for NET?</b><br/><br/>" +
            "M.Sc. or equivalent degree, with minimum 55% marks.<br/><br/>" +
            "<b style=color:#1d8586>(Q.3) I am doing M.A. in mathematics. Am I eligible for NET (National Eligibility Test) exams?</b><br/>" +
            "Yes certainly you are, but there is general science included in the first paper of CSIR \u2013NET. " +
            "Be sure that you can handle that too<br/><br/>" +
            "<b style=color:#1d8586>(Q.4) How is the National Eligibility Test structured?</b><br/>The Selection for award of JRF is made on the basis of a competitive written test called the National Eligibility Test (NET), conducted by CSIR at national level and consisting of two papers. Paper \u2013 1 is objective type consisting of Part (A) general nature and part (B) is subject type. It tests the mental ability and broad awareness of scientific knowledge. You may choose the second paper from amongst (1) Chemical Sciences (2) Earth, Atmosphere, Ocean and Planetary Sciences (3) Life Sciences, (4) Mathematical Sciences and (5) Physical Sciences. For the second paper you will need to give short descriptive answers.<br/>Usually examinations are held for a day on the third Sunday in June and December, each year For more details visit: <b style=color:#df3429> http://csirhrdg.res.in/</b><br/><br/>" +
            "<b style=color:#1d8586>(Q.5) Do I need to qualify in both the papers separately?</b><br/>Doesn't seem, actually it is not mentioned clearly in the notifications of CSIR-NET exam, But merit depends on the performance in both the papers.<br/><br/>" +
            "<b style=color:#1d8586>(Q.6) Is there any idea about cut off of CSIR-NET-(JUNE-09)?</b><br/>" +
            "You can ask about cut off directly to CSIR using RTI. However one of our students asked about his status in " +
            "the mentioned exam through RTI and got the answer that in the said exam the cut-off for the general category was 76 marks!" +
            "<br/><br/><b style=color:#1d8586>(Q.7) How will I know if I have cleared the National Eligibility Test?</b><br/>" +
            "All candidates who qualify in the test will be informed individually after the results are finalized. Results are also posted on the Internet. For more details visit:<b style=color:#df3429>http://csirhrdg.res.in/</b><br/><br/> " +
            "<b style=color:#1d8586>(Q.8) What are the minimum requirements I must have to join as Scientist or Group IV staff?</b><br/>" +
            "The minimum requirement is a First Class M.Sc./B. Tech. And you must not be over 35 years. All reservations that" +
            " are in force for all entitled categories as per Government of India rules apply.<br/>" +
            "<b style=color:#1d8586>(Q.9)What is the expected salary at entry level Scientist post?</b><br/>The basic salary for Scientist B or Group IV(1) is Rs. 8000-275-13500. And a senior Scientist i.e., Scientist G or Group IV (6) would be in the basic pay scale of Rs. 18400-500-22400.<br/><br/>" +
            "<b style=color:#1d8586>(Q.10) What exactly CSIR is doing in the field of science research and development?</b><br/>" +
            "You would be amazed to know about the many items of daily use that CSIR has helped develop. Its contribution extends to " +
            "almost all fields of human activity, be it agriculture, health, defence, aero- dynamics, genetic engineering and the development of India's first super computer. " +
            "Eleven of the 14 new drugs developed in independent India are from CSIR.<br/><br/><br/>" +
            "The entire list would be too long so here is merely a sample. Amul baby food, Nutan stove, Saheli a nonsteroidal once-a-week oral contraceptive pill" +
            " for women, E-mal for resistant malaria, Asmon, a herbal therapeutic for asthma, SARAS, a multi-role aircraft, Flosolver India's first parallel computer; " +
            "Swaraj and Sonalika tractors, and the indelible ink that is the mark of a proud Indian voter, are gifts of CSIR to the nation.<br/><br/>" +
            "No wonder CSIR is recognized as one of the world's largest knowledge enterprises."
            ,



            "<b style=color:#1d8586>(Q.1)Can I appear for a paper that is different from my degree discipline?</b><br/>Yes..." +
                    "<br/><br/><b style=color:#1d8586>(Q.2) Can I appear for a paper that is different from my degree discipline?</b><br/>" +
                    "Yes...<br/><br/><b style=color:#1d8586>(Q.3) Why should I give my college code?</b><br/>" +
                    " This data is needed for statistical purposes...<br/><br/><b style=color:#1d8586>(Q.4) Am I permitted to change my centre/paper?</b><br/>" +
                    "Yes, you are permitted to change your centre and/or paper.<br/><br/><b style=color:#1d8586>(Q.5) When will I get my admit card?</b><br/>" +
                    "You will receive your admit card before 31st January 2014.<br/><br/><b style=color:#1d8586>(Q.6)When will the GATE 2014 results be declared?</b><br/>" +
                    "On 15th March 2014.<br/><br/><b style=color:#1d8586>(Q.7)Why should I choose two examination cities?</b><br/>" +
                    "Generally, you will be allotted from among centres within the... <br/><br/><b style=color:#1d8586>(Q.8)When and how will I know the status of my application?</b><br/>" +
                    "The status of your application will be put up on the gate (IITs/IISc) websites.<br/><br/><b style=color:#1d8586>(Q.9)What is the correct way of signing on the BDS cum application form?</b>" +
                    "<br/>The signature should be within the bounding lines of the box...<br/><br/><b style=color:#1d8586>" +
                    "(Q.10)Should I attest the photograph on the BDS cum application form?</b><br/>No." +
                    "<br/><br/><b style=color:#1d8586>(Q.11)What is Bank Id / MICR number?</b><br/>" +
                    "At the bottom of the Demand Draft, the 9 digit number to the...<br/><br/>" +
                    "<b style=color:#1d8586>(Q.12)How do I submit the online application?</b><br/>After procuring the demand" +
                    " draft for the GATE 2014 examination.<br/><br/><b style=color:#1d8586>(Q.13) How do I submit the offline " +
                    "application?</b><br/>You can submit the offline application by personally handing over the application" +
                    " form to the GATE offices in IITs/IISc.<br/><br/><b style=color:#1d8586>(Q.14)How do I make the fee payment for GATE 2014 examination?</b>" +
                    "<br/> You can make the fee payment either by the offline process...<br/><br/>" +
                    "<b style=color:#1d8586>(Q.15)What is GATE?</b><br/>The Graduate Aptitude Test in Engineering (GATE) is an All-India" +
                    " Examination conducted by the fourteen Indian Institutes of Technology (IIT's) and the Indian Institute of Science" +
                    " (IISc), Bangalore, on behalf of the National Coordinating Board - GATE, Department of Education, Ministry of " +
                    "Human Resources Development (MHRD), and Government of India.<br/><br/><b style=color:#1d8586> (Q.16)What " +
                    "are the objectives of GATE?</b><br/>To identify meritorious and motivated candidates for admission to" +
                    " Post Graduate Programmes in Engineering, Technology, Architecture, Science and Pharmacy at the National level." +
                    " To serve as a mandatory qualification for the MHRD scholarship / assistantship. To serve as benchmark of " +
                    "normalization of the Undergraduate Engineering Education in the country.<br/><br/><b style=color:#1d8586>" +
                    "(Q.17)What are the eligibility criteria for GATE? </b><br/>The following categories of candidates are eligible " +
                    "to appear in GATE:<br/><br/>Bachelor degree holders in Engineering/ Technology/ Architecture (4 years after 10+2) " +
                    "and those who are in the final or pre-final year of such programmes<br/>Master degree holders in any branch of Science/" +
                    " Mathematics/ Statistics/ Computer Applications or equivalent and those who are in the " +
                    "final or pre-final year of such programmes<br/><br/>Candidates in the second or higher year of the Four-year Integrated Master degree programme " +
                    "(Post-B.Sc.) in Engineering/ Technology or in the third or higher year of Five-year Integrated Master degree programme and Dual Degree programme in Engineering/ Technology<br/>" +
                    "<br/>Candidates with qualifications obtained through examinations conducted by professional societies recognized by UPSC/AICTE (e.g. AMIE by IE (I), AMICE (I) by the Institute of" +
                    " Civil Engineers (India)-ICE (I)) as equivalent to B.E./B.Tech. Those who have completed section A or equivalent of such professional courses are also eligible<br/><br/> " +
                    "Candidates with qualifications obtained through examination conducted by professional societies recognized by UPSC/AICTE e.g. AMIE (Associate Membership of Institution of Engineers) " +
                    "as equivalent to B.E./B.Tech. Those who have completed Section A or equivalent of such professional courses are also eligible.<br/><br/>" +
                    "<b style=color:#1d8586> (Q.18)What is the use of GATE Result?</b><br/> Admission to Postgraduate Courses, with MHRD Scholarship / Assistantship, in Engineering/ " +
                    "Technology / Architecture / Pharmacy at Colleges / Institutes in the country will be open only to those who qualify through GATE. Some engineering " +
                    "colleges/Institutes specify GATE as mandatory qualification even for admission of self-financing students. " +
                    "It should be kept in mind that the importance of GATE score differs for different institutions<br/><br/>" +
                    "<b style=color:#1d8586>(Q.19)What are the Benefits to a GATE Qualified Candidate?</b><br/>The GATE result is currently " +
                    "seen as one of the benchmarks for admission to post-graduate and research programmes by many Universities outside the country as well. " +
                    "The GATE qualified candidates in the Engineering discipline are also eligible for the award of Junior Research Fellowship in" +
                    " CSIR Laboratories. Many industries and business houses are using the GATE score as one of the performance indicators for making recruitments. " +
                    "Some industries and universities abroad have shown their interest in obtaining particulars of GATE qualified candidates.<br/><br/>" +
                    "<b style=color:#1d8586>(Q.20) What is the Date and Time of GATE Exam?</b><br/> GATE is usually held on the second Sunday of February every year." +
                    " Candidates will be required to appear in a single paper of three hours duration. The examination will be held on Sunday, February 07, 2010.<br/><br/><b style=color:#1d8586> (Q.21)What is the Application / Registration process?</b>" +
                    "<br/>There are two different registration processes for GATE, namely, offline and online. The registration-cum-application fee for offline applications " +
                    "is usually Rs.1000/- for General candidates and Rs.500/- for SC/ST candidates. The fee for online application was Rs. 900/- for General candidates " +
                    "and Rs. 400/- for SC/ST candidates. The registration fee is not refundable and the application form is not transferable. <br/><br/>" +
                    "<b style=color:#1d8586>(Q.22)What are the Dates and Deadlines?</b><br/>Generally, you will be allotted from among centres within the...<br/>" +
                    "Commencement of sale of Information Brochures and Application forms/Online application form submission, Tuesday, 22 Sept 2014<br/>" +
                    "Last Date of issue of information brochure and application forms<br/> " +
                    "By post from GATE Offices, Tuesday, 20 Oct 2014<br/>At Bank counters, Saturday, 07 Nov 2014<br/>At GATE office counters, Saturday, 07 Nov 2014<br/><br/>" +
                    "Last Date for<br/>Online application form submission (website closure), Saturday, 07 Nov 2014<br/>Receipt of completed Offline application" +
                    " forms at different GATE Offices, Tuesday, 07 Nov 2014<br/>Receipt of completed Online application forms at IIT Kanpur, Tuesday, 10 Nov 2014<br/> " +
                    "<br/>Date of the Examination, Sunday, 07 Feb 2010<br/><br/>Announcement of results, Thursday, 15 March 2010<br/><br/><b style=color:#1d8586>" +
                    "(Q.23)What are the different sites for IITs and IISc?</b><br/><b>For IISc:</b><br/><br/><b style=color:#df3429>http://gate.iisc.ernet.in/</b><br/>" +
                    "<b>For IIT Bombay:</b><br/><b style=color:#df3429>http://www.iitb.ac.in/gate</b><br/><b>For IIT Delhi:</b><br/><b style=color:#df3429>" +
                    "http://www.iitd.ernet.in/</b><br/><b>For IIT Guwahati:</b><br/><b style=color:#df3429>http://www.iitg.ernet.in/</b>" +
                    "<br/><b>For IIT Kanpur:</b><br/><b style=color:#df3429>http://www.iitk.ac.in/</b><br/><b>For IIT Kharagpur:</b><br/><b style=color:#df3429>" +
                    "http://gate.iitkgp.ac.in/gate10/index.php</b><br/><b>For IIT Madras:</b><br/><b style=color:#df3429>http://gate.iitm.ac.in/</b><br/>" +
                    "<b>For IIT Roorkee:</b><br/><br/><b style=color:#df3429>http://www.iitr.ac.in/gate</b><br/><br/><br/>" +
                    "<b style=color:#1d8586>(Q.24)What is the correct way of signing on the BDS cum application form?</b>" +
                    "<br/> The signature should be within the bounding lines of the box...<br/><br/><b style=color:#1d8586> (Q.25)Is GATE objective type?</b>" +
                    "<br/>The GATE examination consists of a single paper of 3 hours duration, which contains 65 questions carrying a maximum of 100 marks. " +
                    "The question paper will consist of only multiple choice objective questions.<br/><br/><b style=color:#1d8586>" +
                    "(Q.26)What is the structure of GATE paper?</b><br/>The GATE examination consists of a single paper of 3 hours duration, which contains 65" +
                    " questions carrying a maximum of 100 marks. The question paper will consist of only multiple choice objective questions. Each question will have" +
                    " four choices for the answer. The examination for the papers with codes TF and MN will be carried out ONLINE using computers where the candidates " +
                    "will be required to select the correct choice from among the four provided options. For all other papers, the candidates will have to mark the correct choice " +
                    "on an Optical Response Sheet (ORS) by darkening the appropriate bubble against each question<br/>" +
                    "For further details you can visit:<b style=color:#df3429>http://www.gate.iitb.ac.in/</b><br/><b style=color:#df3429>gate2010_website/question.php</b><br/><br/>" +
                    "<b style=color:#1d8586>(Q.27) What should be the rank and percentile in order to get into IIT?</b><br/>If your Rank is below 100 then u will be in the safe side getting a direct admission in IIT. Even if u could not get a rank below 100 for some reason on the day of writing exam don't worry, try to get at least 99 percentile because IIT people think that all the top 1% engineers have equal caliber.<br/><br/>" +
                    "<b style=color:#1d8586>(Q.28)What is the role of university percentages in GATE?</b><br/>Don't worry; the university percentage has nothing to do with GATE. " +
                    "The student with good basics, understanding, and application will definitely succeed irrespective of the percentage.<br/><br/>" +
                    "<b style=color:#1d8586> (Q.29)What is the structure of the Examination?</b><br/>The GATE examination consists of a single paper of 3 hours duration, " +
                    "which contains 65 questions carrying a maximum of 100 marks. The question paper will consist of only multiple choice objective questions. Each question" +
                    " will have four choices for the answer. The examination for the papers with codes TF and MN will be carried out ONLINE using computers where the candidates" +
                    " will be required to select the correct choice from among the four provided options. For all other papers, the candidates will have to mark the correct choice" +
                    " on an Optical Response Sheet (ORS) by darkening the appropriate bubble against each question. There will be negative marking for each wrong answer, as explained" +
                    " in <b style=color:#df3429>Question Paper Pattern</b><br/>A candidate can choose any one of the papers listed below.<br/><table cellspacing=1 cellpadding=4 width=100% bgcolor=white ><tbody>" +
                    "<tr bgcolor=white > <td>PAPER</td><td>CODE</td> <tr bgcolor=white> <td >Aerospace Engineering</td> <td>AE </td> </tr bgcolor=white> <td >Agricultural Engineering</td> " +
                    "<td >AG </td></tr bgcolor=white> <td >Architecture and Planning</td> <td >AR </td> </tr bgcolor=white> <td >Biotechnology</td> <td >BT </td></tr bgcolor=white> <td >Civil Engineering</td> <td >CE </td></tr bgcolor=white> <td >Chemical Engineering</td> <td >CH </td></tr bgcolor=white> <td >Computer Science and Information Technology</td> <td >CS </td></tr bgcolor=white> <td >Chemistry </td> <td >CY </td></tr bgcolor=white> <td >Electronics and Communication Engineering</td> <td >EC </td></tr bgcolor=white> <td >Electrical Engineering</td> <td >EE </td></tr bgcolor=white> <td >Engineering Sciences</td> <td >XE* </td></tr bgcolor=white> <td >Geology and Geophysics</td> <td >GG# </td></tr bgcolor=white> <td >Instrumentation Engineering</td> <td >IN </td></tr bgcolor=white> <td >Life Sciences</td> <td >XL* </td> <tr bgcolor=white> <td >Mathematics</td> <td>MA </td> <tr bgcolor=white> <td >Mechanical Engineering</td> <td>ME </td> <tr bgcolor=white> <td >Mining Engineering</td> <td>MNs </td> <tr bgcolor=white> <td >Metallurgical Engineering</td> <td>MT </td> <tr bgcolor=white> <td >Physics</td> <td>PH </td> <tr bgcolor=white> <td >Production and Industrial Engineering</td> <td>PI </td> <tr bgcolor=white> <td >Textile Engineering and Fibre Science</td> <td>TFs</td></tr> </tbody> </table><br/><b>#GG (Geology and Geophysics)</b>paper will consist of two parts: Part A and Part B. Part A will be common for all candidates. Part B will contain two sections: Section 1 (Geology) and Section 2 (Geophysics). Candidates will have to attempt questions in Part A and either Section 1 or Section 2 in Part B.<br/><b>#GATE 2010 examination </b>for Mining Engineering (MN) and Textile Engineering and Fibre Science (TF) papers will be computer based ONLINE examination.<br/><b> * Papers XE and XL are of general nature and will comprise the following sections:</b><br/><b style=color:#df3429>XE paper sections (Engineering Sciences)</b><br/><table cellspacing=1 cellpadding=4 width=100% bgcolor=white ><tbody><tr bgcolor=white > <td>SECTIONS</td><td>CODE</td><tr bgcolor=white> <td >Engineering Mathematics (Compulsory)</td> <td>A </td><tr bgcolor=white> <td >Fluid Mechanics</td> <td>B </td><tr bgcolor=white> <td >Materials Science</td> <td>C </td><tr bgcolor=white> <td >Solid Mechanics</td> <td>D </td><tr bgcolor=white> <td >Thermodynamics</td> <td>E </td><tr bgcolor=white> <td >Polymer Science and Engineering</td> <td>F </td><tr bgcolor=white> <td >Food Technology</td> <td>G </td> <tr/></tr> </tbody> </table><b style=color:#df3429>XL paper sections (Life Sciences)</b><br/> <table cellspacing=1 cellpadding=4 width=100% bgcolor=white ><tbody><tr bgcolor=white > <td>PAPER</td><td>CODE</td><tr bgcolor=white> <td >Chemistry (Compulsory)</td> <td>H </td><tr bgcolor=white> <td >Biochemistry</td> <td>I </td><tr bgcolor=white> <td >Botany</td> <td>J </td><tr bgcolor=white> <td >Microbiology</td> <td>K </td><tr bgcolor=white> <td >Zoology</td> <td>L </td></tr> </tbody> </table><br/>A candidate appearing in XE or XL paper will be required to answer three sections. Section A is compulsory in XE paper and Section H is compulsory in XL paper. The candidate can choose any two out of the remaining sections listed against the respective papers.<br/><br/>The choice of the appropriate paper is the responsibility of the candidate. Some guidelines in this respect are suggested below:<br/><br/>Candidate is expected to appear in a paper (one of the listed above) appropriate to the discipline of his/her qualifying degree.<br/><br/>Candidate is, however, free to choose any paper according to his/her admission plan, keeping in mind the eligibility criteria of the institutions in which he/she wishes to seek admission.<br/><br/><b style=color:#1d8586>(Q.30)How percentile is calculated in GATE Result and what is GATE Score card?</b><br/>" +
                    "The GATE Score Card:<br/> # Scorecard will be sent only to the qualified candidates. No information will be sent to candidates who are not qualified.<br/>#The GATE score card is a valuable document. Care should be taken to preserve it. Additional Score Cards, (up to a maximum of two) will be issued on payment basis only once<br/>" +
                    "# The Score Card cannot be treated as a proof of category.<br/>#The score card of the Qualified Candidates will include GATE Score, Percentile Score and " +
                    "Rank<br/><b>The GATE score is calculated as follows:</b><br/><br/>GATE Score = K1+k2(m-a/2)<br/>Where,<br/>K1=(1000/500)ag and K2= (1000/500)sg<br/><br/><b>" +
                    "m</b>=marks obtained by the candidate.<br/><b>a</b>= average of marks of all candidates who appeared in the paper mentioned on this scorecard, in the current year<br/>" +
                    "<b>s</b>= standard deviation of marks of all candidates who appeared in the paper mentioned on this scorecard, in the current year.<br/><br/>" +
                    "<b>A typical qualitative interpretation of the GATE SCORE, for example, can be as follows:</b><br/><table cellspacing=1 cellpadding=4 width=100% bgcolor=white ><tbody>" +
                    "<tr bgcolor=white > <td>GATE Score Range</td><td>Ability Level</td> <tr bgcolor=white> <td >800 to 1000</td> <td>Outstanding </td><tr bgcolor=white> " +
                    "<td >675 to 800</td> <td>Excellent</td><tr bgcolor=white> <td >550 to 675</td> <td>Very Good </td><tr bgcolor=white> <td >425 to 550</td> <td>Good </td>" +
                    "<tr bgcolor=white> <td >300 to 425</td> <td>Above Average </td><tr bgcolor=white> <td >100 to 300</td> <td>Average </td><tr bgcolor=white> " +
                    "<td >Below 100</td> <td>Below Average</td></tr> </tbody> </table> "
            ,

            "<b style=color:#1d8586>(Q.1) How many attempts are permissible?</b><br/>  "+
                    "maximum of 4 attempts for general category<br/> "+
                    "maximum of 7 attempts for OBC category<br/> no restriction for SC/ST category, except age limit<br/><br/>"+
                    "<b style=color:#1d8586>(Q.2)Is the preliminary exam is subjective or Objective?</b><br/>"+
                    "The preliminary examination is Objective type. You will see multiple choice questions in the exam.<br/><br/>"+
                    "<b style=color:#1d8586>(Q.3)Is there any negative marking for the exam? Should I go ahead by attempting more number"+
                    "ofquestions?</b><br/> Yes, there is negative marking. For every wrong answer you marked, 1/3rd of the question's "+
                    "marks are deducted from your score.<br/><br/>"+
                    "<b style=color:#1d8586>(Q.4)If a candidate has done his graduation without passing class X and/or class XII, is he eligible?</b><br/>Yes.<br/><br/>"+
                    "<b style=color:#1d8586>(Q.5)Can a candidate write different papers of Civil Services (Main) Examination in different languages?</b><br/>"+
                    "No, candidates have the option to write their answers either in English or in any " +
                    "one of the Eight Scheduled Languages but must use the same language for all the papers.<br/><br/>"+
                    "<b style=color:#1d8586>(Q.6)If a candidate has only applied but has not appeared for CSAT Examination, will it be counted as an attempt?</b>" +
                    "<br/>No. An attempt is counted only if a candidate has appeared in at least one paper.<br/><br/>"+
                    "<b style=color:#1d8586>(Q.7)Can a candidate, who has completed his education from an open school/ university," +
                    " apply for the Commissions Examination?</b><br/>Yes, provided it is recognized.<br/><br/>"+
                    "<b style=color:#1d8586>(Q.8)What are the optional subjects for the Mains?</b><br/><br/>"+
                    "There are a total of 25 Optional Subjects available for the Mains Examination. A candidate has to choose two from"+
                    " them. Following is the list of optional subjects:<br/><br/>Agriculture, Animal Husbandry & Veterinary Science, "+
                    "Anthropology, Botany, Chemistry, Civil Engineering, Commerce & Accountancy, Economics, Electrical Engineering, "+
                    "Geography, Geology, History, Law, Management, Mathematics, Mechanical Engineering, Medical Science, Philosophy, "+
                    "Physics, Political Science & International Relations, Psychology, Public Administration, Sociology, Statistics, "+
                    "Zoology<br/><br/>Literature of one of the following languages: Arabic, Assamese, Bengali, Gujarati, Hindi, Kannada"+
                    ", Kashmiri, Konkani, Marathi, Malayalam, Manipuri, Nepali, Oriya, Pali, Persian, Punjabi, Russian, Sanskrit, Sindhi" +
                    ", Tamil, Telugu, Urdu"

    };
    /**
     * Static factory that returns a fresh fragment with no argument Bundle. Every instance gets
     * the same four HTML entries and titles from its field initializers, so the caller has nothing
     * to pass in. The system recreates fragments through the public no-argument constructor, and
     * that path gives the same result, because this class keeps no per-instance state that would
     * need saving or restoring.
     */
    public static FAQFragment newInstance() {
        // No setArguments call is made, so getArguments() on an instance built here returns null.
        // Any later code that expects arguments must check for that.
        return new FAQFragment();
    }


    /**
     * Runs every time the fragment needs a view. It inflates the layout, looks up the four rows
     * and attaches one listener to each that opens the detail screen. The listeners are attached
     * here rather than earlier in the lifecycle because the rows only exist once the layout has
     * been inflated. If the view is destroyed and rebuilt, this method runs again and the new rows
     * get new listeners.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would make inflate return the container instead of the
        // new layout, and adding a view that already has a parent throws IllegalStateException.
        // The container is still passed so the root element's layout parameters are resolved
        // against it.
        View view = layoutInflater.inflate(R.layout.activity_faq, viewGroup, false);
        // Each lookup assumes the layout has a view with this id that is a RelativeLayout or a
        // subclass. If the id is missing, the lookup returns null and the setOnClickListener call
        // below throws NullPointerException. If the view is of another type, the cast here throws
        // ClassCastException. All four lookups must succeed before any listener is set.
        iitjam=(RelativeLayout) view.findViewById(R.id.iitjam);
        csir=(RelativeLayout) view.findViewById(R.id.csir);
        gate=(RelativeLayout) view.findViewById(R.id.gate);
        csat_faq=(RelativeLayout) view.findViewById(R.id.csat_faq);
        // The listener is an anonymous inner class, so it holds a reference to this fragment. It
        // reads faqHtml through that reference at the moment of the tap, not when the listener is
        // created.
        iitjam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an explicit Intent that names the target class directly and uses the host
                // activity as the Context. Starting the activity therefore does not depend on any
                // intent filter matching.
                Intent intent = new Intent(getActivity(), Faq_Data.class);
                // The whole first HTML entry is sent as the course extra. Extras are looked up by
                // key, so the receiving screen can only get this text back with the exact key
                // string course. The same holds for the title key on the next line. Renaming
                // either key here needs the same change wherever the extras are read.
                intent.putExtra("course", faqHtml[0]);
                // The title literal has the same text as categoryNames[0]. Worked example: tapping
                // the iitjam row sends faqHtml[0] together with this title, so the detail screen
                // gets the index 0 text and its matching heading.
                intent.putExtra("title","IIT JAM");
                // Uses startActivity, not a call that waits for a result, so nothing comes back to
                // this fragment when the detail screen closes. The fragment needs no callback to
                // handle its return.
                startActivity(intent);
            }
        });
        // Same pattern as the iitjam handler, with index 1 and its matching title. Each of the
        // four handlers hard-codes its own index and title, so the link between row id, array
        // index and title is kept by hand in these lines. Adding a category means adding an array
        // entry, a view in the layout, a field and a handler like this one.
        csir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Faq_Data.class);
                // Index 1 is the second array element. The same course key is used for all four
                // rows, so the receiving screen reads one key no matter which row was tapped, and
                // only the content differs.
                intent.putExtra("course", faqHtml[1]);
                // Same text as categoryNames[1]; keep the two equal when renaming.
                intent.putExtra("title","CSIR NET");
                startActivity(intent);
            }
        });
        // Handler for the gate row. It is built the same way as the two above, but uses index 2
        // and its own title literal.
        gate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Faq_Data.class);
                // Index 2 is the longest entry and contains several HTML tables among its
                // questions. It is still passed whole as one string extra, exactly like the
                // shorter entries. The fragment does not split or trim it.
                intent.putExtra("course", faqHtml[2]);
                // Same text as categoryNames[2]; this literal is what the detail screen receives
                // as its title.
                intent.putExtra("title","GATE");
                startActivity(intent);
            }
        });
        // Handler for the last row, csat_faq. It is built the same way as the others, with index
        // 3.
        csat_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Faq_Data.class);
                // Index 3 is the highest valid index, because faqHtml has exactly four elements.
                // Any handler that used 4 or more would throw ArrayIndexOutOfBoundsException at
                // tap time, not when the view is built.
                intent.putExtra("course", faqHtml[3]);
                // Same text as categoryNames[3], the last title in that array.
                intent.putExtra("title","CSAT/IAS");
                startActivity(intent);
            }
        });
        // Returns the inflated layout, not the container, so the fragment manager can attach it.
        // The four listeners set above are only reachable through the rows inside this returned
        // view. If the view is discarded, its listeners go with it, and a new call to this method
        // sets up fresh ones.
        return view;
    }
}
