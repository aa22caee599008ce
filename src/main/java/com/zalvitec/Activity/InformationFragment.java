/*
 * Shows one of a fixed set of HTML information pages inside a WebView, chosen by an integer index
 * passed in the fragment's arguments. The text of every page lives in the infoTexts array. When
 * the framework asks the fragment for its view, onCreateView inflates the layout, finds the
 * WebView, reads the index from the arguments bundle under the key "listposition", and loads the
 * matching array entry wrapped in a small HTML page. The caller must set arguments before the
 * fragment is shown, with an index from 0 to 4, the positions of the five entries.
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
 * Support-library fragment with no constructor of its own, so the framework can re-create it
 * through the implicit no-argument constructor. The page index therefore has to travel in the
 * arguments bundle, which the framework keeps and hands back after re-creation, rather than in a
 * constructor parameter. All page content is text held in this class, so showing a page needs no
 * lookup beyond an array index.
 */
public class InformationFragment extends Fragment {

    /**
     * Points at the WebView inside the layout inflated by the latest onCreateView call. It is
     * reassigned each time the view is created, so after that view is destroyed it still refers to
     * the old, detached WebView until onCreateView runs again. Only onCreateView writes or reads
     * it.
     */
    WebView webView;
    /**
     * Index into infoTexts, read from the arguments. It is set in onCreateView just before being
     * used as the array index and holds Java's default of 0 until then. Nothing else in the class
     * reads it, so it only records the entry most recently shown.
     */
    int listPosition;
    /**
     * Five HTML fragments, one per list position, indexed 0 to 4 in the order written; for example
     * listposition 3 selects the fourth entry. Each entry is a long concatenation of string
     * literals using simple markup the WebView renders directly: bold headings coloured through
     * unquoted inline style attributes, <br/> line breaks, bullets written as the &#8226; entity,
     * and tables whose gray background shows through cellspacing 1 between white rows, drawing
     * thin cell borders. Tab characters in the text collapse to single spaces when rendered.
     * Adding a page means appending an entry here and passing its new index.
     */
    String [] infoTexts = {"<b style=color:#1d8586>INTRODUCTION</b>"+"<br/>"+
            "The main objective of this test will be to determine the eligibility of the Indian National "
            +"candidates for the award of Junior Research Fellowships (JRF) NET and also to determine their eligibility" +
            " for appointment of Lecturers (NET) in subjects that fall under the faculty of Science & Technology."+"<br/>"+
            "CSIR holds the Joint CSIR-UGC NET twice a year usually in the month of June and December."+"<br/>"+
            "The Joint CSIR Test for Junior Research Fellowship and Eligibility for Lectureship, conducted" +
            " for the following subjects of 200 marks."+"<br/>"+"&#8226; Chemical Sciences &#8226; Earth, Atmospheric, &#8226; Ocean and Planetary Sciences &#8226; Life Sciences &#8226;" +
            " <strong>MATHEMATICAL SCIENCES</strong> &#8226; Physical Sciences &#8226; Engineering Sciences"+"<br/>"+
            "<br/><b  style=color:#1d8586>EDUCATIONAL QUALIFICATION</b>"+"<br/>"+ " JRF : BS - 4 Years program / BE / B.Tech / B.Pharma / MBBS / Integrated BS-MS" +
            " / M.Sc or equivalent degree with at least 55% marks for general and OBC (50% for SC/ST candidates," +
            " physically and Visually Handicapped candidates)."+"<br/>"+"<br/>"+"LECTURESHIP: Ph.D Degree holders who" +
            " have passed Master's Degree prior to 19th September 1991, with at least 50% marks are eligible for Lectureship only."+"<br/>"+
            "<br/><b  style=color:#1d8586>EXAMINATION CENTERS</b>"+"<br/>"+" The Test will be held at 26 Centers spread all" +
            " over India. Centers such as Bangalore, Bhavnagar, Bhopal, Bhubaneswar, Chandigarh, Chennai, Cochin, Delhi," +
            " Guntur, Guwahati, Hyderabad, Imphal, Jammu, Jamshedpur, Karaikudi, Kolkata, Lucknow, Nagpur, Pilani, Pune, " +
            "Raipur, Roorkee, Sringar, Thiruvananthapuram, Udaipur and Varanasi."+"<br/>"+"<br/><b  style=color:#1d8586>AGE LIMIT</b> <br/> "+
            "<table cellspacing=1 cellpadding=4 width=100% bgcolor=gray > "+
            "  <tbody><tr bgcolor=white > <td>Exam Name</td><td>Age Limit</td></tr> " +
            "<tr bgcolor=white> <td >JRF (NET)</td> <td >Maximum 28 Years  (Age Relaxation - 5 Years for SC/ST/OBC," +
            " PWD and Female Candidates) </td> </tr><tr bgcolor=white><td >LS (NET)</td><td >No Upper Age Limit </td></tr>" +
            " </tbody> </table>"+
            "<br/><b  style=color:#1d8586>EXAMINATION STRUCTURE </b>"
            +"<br/><br><b> Exam paper consisting of three Sections:</b>"+"<br/><b>Section A:</b>" +
            " General Aptitude Single corrects Answer Type."+"<br/><b>Section B:</b> Question related to subject " +
            "Single correct Answer Type."+"<br/><b>Section C:</b> Question related to subject MCQ Type. In this section" +
            " Questions may have 'ONE' or 'MORE; correct options. Credit in a question shall be given only on identification" +
            " of 'ALL' the correct options in Part 'C'. No credit shall be allowed in a question if any incorrect option is" +
            " marked as correct answer.",""+

            "<b style=color:#1d8586>INTRODUCTION</b>"+"<br/>"+
            " Graduate Aptitude Test in Engineering (GATE) is an all India examination that primarily tests " +
            "the comprehensive understanding of the candidate in various undergraduate subjects in Engineering/Technology/Architecture " +
            "and post-graduate level subjects in Science. The GATE score of a candidate reflects a relative performance level in a " +
            "particular subject in the exam across several years. The score is used for admissions to post-graduate programs (e.g., " +
            "M.E., M.Tech, direct Ph.D.) in Indian institutes of higher education with financial assistance provided by MHRD and other " +
            "Government agencies. The score may also be used by Public and Private Sector Undertakings for employment " +
            "screening purposes. The information in this brochure is mainly categorized into Pre-Examination (Eligibility, Application" +
            " submission, Examination Centers, etc.), Examination (Syllabus, Pattern, Marks/Score, Model Question Papers, etc.) & Post-Examination (Answers," +
            " Results, Scorecard, etc.) sections."+"<br/>"+
            "<br/><b style=color:#1d8586>ABOUT GATE</b>"+"<br/>"+" The Indian Institute of" +
            " Science (IISc) and seven Indian Institutes of Technology (IITs at Bombay, Delhi, " +
            "Guwahati, Kanpur, Kharagpur, Madras and Roorkee) jointly administer the conduct of " +
            "GATE. The operations related to GATE in each of the 8 zones are managed by a zonal GATE " +
            "Office at the IITs or IISc. The Organizing Institute (OI) is responsible for the end-to-end" +
            " process and coordination amongst the administering Institutes. The Organizing Institute " +
            "for GATE 2016 is IISc Banglore."+"<br/>"+
            "<br/><b    style=color:#1d8586>BASIC FEATURES OF GATE 2016</b>"+"<br/>"+
            "  &#8226;  Examinations for <b>all the 22 papers</b>" +
            " will be conducted by an <b>ONLINE</b> Computer Based Test (CBT). The online examination paper will contain some " +
            "questions for which numerical answers must be keyed in by the candidate using the virtual keypad. " +
            "Rest of the questions shall be of Multiple Choice Question (MCQ) type."+"<br/>"+
            "&#8226; Biometric information (Photograph and Fingerprints)" +
            " for randomly selected candidates may be captured before the start of the examination."+"<br/>"+
            "&#8226; GATE 2016 examinations will be held during forenoon and afternoon sessions on alternate weekends (Saturday and Sunday) between " +
            "23rd January 2016 and 7th February 2016. Examination for some of the papers in GATE 2016 will be held in " +
            "multiple sessions. Exact details regarding complete examination schedule will be notified at a later date."+"<br/>"+
            "&#8226; For GATE 2016 the entire process of filling up of application " +
            "form, uploading of certificates/documents, etc., will be online and the candidates should not send any hard copy" +
            " of their application form/documents, etc., to any of the IIT/IISc zonal GATE office."+"<br/>"+
            "&#8226; The payment of application fees would be online through" +
            " different modes like net banking, debit/credit card, e-challan, etc."+"<br/>"+
            "&#8226; The admit cards for GATE 2016 would be available through the online process only." +
            " Candidates can download their admit card from GATE 2016 website. No hard copy of admit cards will be posted to the candidates."+"<br/>"+
            "<b style=color:#1d8586>GENERAL INFORMATION ON GATE 2016</b>"+"<br/>"+
            "<b>  &#8226; Application Process:</b> For GATE 2016 all information related to the candidates will be available in a " +
            "single GATE Online Application Processing System (GOAPS). Candidates have to register and fill the application via ONLINE" +
            " mode ONLY by accessing the zonal GATE websites of IISc and any of the seven IITs. The photograph and signature" +
            " of the applicant must be uploaded during the online application. Please note that all necessary certificates, such as," +
            " degree certificate/certificate from the Principal and the category certificate, if any are also to be uploaded." +
            " Please note that application forms are not available for sale anywhere else. "+"<br/>"+
            "<b>  &#8226;  Downloadable Admit Card:</b> Admit cards will NOT be sent by e-mail/post, they can ONLY be" +
            " downloaded from the zonal GATE websites tentatively from 17th December 2015. The candidate has to bring the " +
            "printed admit card to the test center along with at least one original (not photocopied/scanned copy) and valid " +
            "(not expired) photo identification. It may be noted that one of the following photo identifications is ONLY " +
            "permitted: Driving license, Passport, PAN Card, Voter ID, Aadhaar UID, College ID, Employee identification card, " +
            "or a notarized affidavit with Photo, Signature, Date of Birth and Residential Address. The details of this ID proof have to be given while filling the online application."+"<br/>"+
            "<b>  &#8226; Numerical Answer Type Questions:</b> " +
            "The question paper for GATE 2016 will consist of questions of both multiple-choice type and numerical " +
            "answer type. For multiple choice type questions, candidates have to choose the answer from the given choices. " +
            "For numerical answer type questions, choices will not be given. Candidates have to enter a number as the answer " +
            "using a virtual keypad."+"<br>"+
            "<br/><b style=color:#1d8586>IMPORTANT DATES RELATED TO GATE 2016</b>"+"<br/> "+
            " <table cellspacing=1 cellpadding=4 width=100% bgcolor=gray>" +
            "   <tbody>  <tr bgcolor=white> <td >GATE Online Application Processing System <br> (GOAPS) Website Opens" +
            "</td>  <td >Monday</td> <td >1* September 2015 <br>(00.00 Hrs)</td> </tr>" +
            "  <tr bgcolor=white> <td >Last Date for Submission of Online Application through Website" +
            "</td> <td >Wednesday</td>  <td >1* October 2015 <br>(23:59Hrs)</td>  </tr>" +
            "  <tr bgcolor=white> <td >Last Date for Request for Change in the Choice of City" +
            "</td>  <td >Friday </td> <td >20* November 2015</td>  </tr>" +
            "  <tr bgcolor=white>  <td >Availability of Admit Card on the Online Application Interface for printing </td> " +
            "<td >Wednesday </td> <td >17* December 2015</td>  </tr> <tr bgcolor=white> <td >GATE 2016 Online Examination <br> " +
            "Forenoon: 9.00 AM to 12.00 Noon <br> Afternoon: 2.00 PM to 5.00 Pm</td>" +
            " <td >Saturday and Sunday </td> <td >30* & 31* January, 6*, 7* <br> February, 2016 </td> </tr> "+
            "<tr bgcolor=white>  <td >Announcement of Results on the Online Application Website </td>  <td >Thursday" +
            " </td> <td >19* March 2016 (17:00 Hrs) </td> </tr> </tbody> </table> "+"<br/>"+"<br/>"+
            "<b style=color:#1d8586>APPLICATION FEE PAYMENT OPTIONS</b>"+"<br/>"+
            " The application fee and various payment options are shown in Table 4.5. The application fee is non-refundable. All charges given below are in Indian Rupees."+"<br/>"+
            "<table cellspacing=1 cellpadding=4 width=100% bgcolor=gray> "+
            "<tbody> "+"<tr bgcolor=white> <td >Candidate Category </td><td >Mode </td>   <td >Application Fee in *</td> </tr>  " +
            "<tr bgcolor=white> <td >Male (General/OBC)</td> <td >Online Net Banking</td> <td >1500</td> </tr>  " +
            "<tr bgcolor=white>  <td ></td> <td >e-challan</td>  <td >1500</td> </tr> <tr bgcolor=white>  <td >Women (All Categories) </td>  " +
            "<td >Online Net Banking</td> <td >750</td>  </tr> <tr bgcolor=white> <td ></td> <td >e-challan</td> " +
            "<td >750</td>  </tr> <tr bgcolor=white>  <td >Other (General/OBC-NCL)</td>  <td >Online Net Banking</td>    " +
            "<td >1500</td> </tr> <tr bgcolor=white>  <td ></td>  <td >e-challan</td>   <td >1500</td> </tr><tr bgcolor=white> <td >SC/ST/PwD\t" +
            "</td> <td >Online Net Banking</td> <td >750</td>   </tr>   <tr bgcolor=white>  <td >\t" +
            "</td><td >e-challan</td> <td >750</td></tr> </tbody> </table>"+"",""+


            "<b style=color:#1d8586>IIT - JAM 2016 CRASH COURSE</b>"+
            "<br/>"+" This is <b>45 days </b>course where classes will take place <b>6 days </b>in a week."+
            " All the relevant study material including <b>Online and Offline REVIEW TESTS, MODULE" +
            " WISE TESTS, FULL LENGTH and regular ASSIGNMENTS</b> will be provided to the students during the classroom" +
            " sessions. For Online Tests like JAM Example Academy is keeping pace with time and having a wonderful online test " +
            "platform for JAM students that makes students habituate with the final exam. This 45 days course is specially designed " +
            "under the time management method to provide maximum information in the limited time."+
            "<br/>"+" <b>Open Seminar :</b> 15 Dec 2015<br/> <b>Schlorship Test :</b> 15 Dec 2015 <br/>" +
            " <b>Course Fee Rs. 18,000/</b> <br/> <b>Helpline No :</b> 5550100001,5550100002" +
            "<br/>"+" <b>Address :</b> 1, Example Road , Example City" +
            "<br/><b>Address :</b> 2, Example Lane , Example City "+
            "<br/>"+"<br/>"+
            "<b style=color:#1d8586>ABOUT JAM</b>"+
            "<br/>"+" The Indian Institute of Science Bangalore (IISc) and Indian Institutes of Technology " +
            "(IITs) conduct the Joint Admission Test for M.Sc. (JAM) for admission to Integrated Ph.D. Degree Programmes " +
            "at IISc Bangalore and M.Sc. (Two Years), Joint M.Sc.-Ph.D., M.Sc.-Ph.D. Dual Degree, M.Sc.-M.Tech., M.Sc.-M.S.(Research)/Ph.D. " +
            "Dual Degree and other Post-Bachelor's Degree Programmes at IITs. The main objective of JAM is to consolidate Science as a" +
            " career option for bright students across the country. It is expected that the research infrastructure, the inter-disciplinary interaction" +
            " and the vibrant academic environment of IISc Bangalore and IITs will motivate these students to pursue R&D careers in frontier areas " +
            "of basic sciences as well as inter-disciplinary areas of science and technology."+"<br/>"+
            "<br/><b style=color:#1d8586>WHAT IS NEW?</b>"+"<br/>"+
            "&#8226; <b>IIT MADRAS </b>is the Organizing Institute for JAM 2016."+"<br/>"+
            "&#8226; JAM 2016 Examination will be conducted ONLINE only as a Computer Based Test (CBT) for all Test Papers."+
            "<br/> &#8226; All the seven Test Papers of JAM 2016 will be of fully objective type," +
            " with three different patterns of questions as follows: <br/> 1.\tMultiple Choice Questions (MCQ) :" +
            " Each MCQ type question has four choices out of which only one choice is the correct answer.<br/> 2.\tMultiple Select Questions" +
            " (MSQ): Each MSQ type question is similar to MCQ but with a difference that there may be one or more than one choice(s) that are correct out of the four given choices.<br/>" +
            " 3.\tNumerical Answer Type (NAT) Questions: For each NAT type question, the answer is a signed real number which needs to be entered " +
            "using the virtual keypad on the monitor. No choices will be shown for these type of questions.<br/> All candidates have to " +
            "apply only ONLINE."+"<br/> NO hardcopies of documents (except challan) are to be sent to the Organizing Institute. The " +
            "documents (if applicable) are to be uploaded to the online application website only.<br/>" +
            " No hardcopy of JAM 2016 score card will be sent to the JAM 2016 qualified candidates by the Organizing Institute. " +
            "It can only be downloaded from JAM 2016 website."+"<br/>"+"<br/>"+
            "<b style=color:#1d8586>IMPORTANT DATES</b> "+
            "<table cellspacing=1 cellpadding=4 width=100% bgcolor=gray> <tbody><tr bgcolor=white> <td >September 02," +
            " 2015</td><td >Commencement of ONLINE Registration and Application Process</td></tr><tr bgcolor=white> <td " +
            ">October 10, 2015</td> <td >Last Date for Payment of Fee through Challan</td> </tr> <tr bgcolor=white> <td" +
            " >October 14, 2015</td> <td >Closure of ONLINE Application Procedure</td> </tr> <tr bgcolor=white><td >February 07," +
            " 2016</td><td >JAM 2016 Examination</td>  </tr><tr bgcolor=white> <td" +
            " >March 23, 2016</td> <td >Announcement of JAM 2016 Results</td> </tr></tbody> </table> "+"<br/>"+"<br/>"+
            "<b style=color:#1d8586>QUESTION PATTERN - JAM 2016</b>"+"<br/>"+
            " JAM 2016 examination will be conducted for the seven test papers, namely: Biological" +
            " Sciences (BL), Biotechnology (BT), Chemistry (CY), Geology (GG), Mathematics (MA) ," +
            " Mathematical Statistics (MS) and Physics (PH). All seven test papers will be of fully " +
            "objective type, with three different patterns of questions as follows:"+"<br/>"+
            " &#8226;<b>Multiple Choice Questions (MCQ):</b> Each MCQ type question has four choices out of which only one choice is the correct answer.<br/>" +
            "&#8226; <b>Multiple Select Questions (MSQ):</b> Each MSQ type question is similar to MCQ but with a difference that there may be one or more than one choice(s) " +
            "that are correct out of the four given choices.<br/> &#8226;<b> Numerical Answer Type (NAT) Questions: </b>For each NAT type question, the answer is a signed real " +
            "number which needs to be entered using the virtual keypad on the monitor. No choices will be shown for these types of questions.<br/>" +
            "<br/><b style=color:#1d8586>PATTERN OF TEST PAPERS</b>"+
            "<br/>"+" &#8226;The JAM 2016 examination for all the seven test papers will be carried out as" +
            " ONLINE Computer Based<br/>  &#8226;Test (CBT) where the candidates will be shown the questions " +
            "in a random sequence on a computer screen. For all the seven test papers, the " +
            "duration of the examination will be 3 hours. The medium for all the test papers " +
            "will be English only. There will be a total of 60 questions carrying 100 marks. " +
            "The entire paper will be divided into three sections, A, B and C. All sections" +
            " are compulsory. Questions in each section are of different types as given below: <br/>" +
            "<br/><b> SECTION &ndash; A:</b> contains a total of 30 Multiple Choice Questions (MCQ)" +
            " carrying one or two marks each. Each MCQ type question has four choices out of " +
            "which only one choice is the correct answer.<br/>Candidates can mark the answer by clicking the choice.<br/> " +
            "<b>SECTION &ndash; B:</b> contains a total of 10 Multiple Select Questions (MSQ) " +
            "carrying two marks each . Each MSQ type question is similar to MCQ but with a " +
            "difference that there may be one or more than one choice(s) that are correct out of the" +
            " four given choices. The candidate gets full credit if he/she selects all the correct " +
            "answers only and no wrong answers. Candidates can mark the answer(s) by clicking the choice(s).<br/> " +
            "<b>SECTION &ndash; C:</b> contains a total of 20 Numerical Answer Type (NAT) questions " +
            "carrying one or two marks each. For these NAT type questions, the answer is a signed real " +
            "number which needs to be entered using the virtual keyboard on the monitor. No choices " +
            "will be shown for these types of questions.<br/> Candidates have to enter the answer by using a virtual " +
            "numeric keypad."+
            "<br/><br/><b style=color:#1d8586>MARKING SCHEME</b>"+"<br/>"+
             " &#8226; In all sections, questions not attempted will result in zero mark. In Section - A (MCQ)," +
            " wrong answer will result in negative marks. For all 1 mark questions, 1/3 marks will be deducted " +
            "for each wrong answer.<br/> &#8226; For all 2 marks questions, 2/3 marks will be deducted for each wrong answer. In Section - B (MSQ),<br/> " +
            "&#8226; There are no negative and no partial marking provisions. There is no negative " +
            "marking in Section - C that is for NAT questions."+"<br/>"+"<br/>"+
            "<b style=color:#1d8586>ONLINE TEST RULES</b>"+"<br/>"+
            " &#8226; An on-screen virtual scientific calculator will be available for the candidates to do" +
            " the calculations. Physical calculators, charts, graph sheets, tables, cellular phone or any" +
            " other electronic gadgets are NOT allowed in the examination hall. <br/> &#8226;A scribble pad " +
            "will be provided for rough work and this has to be returned back at the end of the examination." +
            " <br/> The candidates are required to select the answer for MCQ and MSQ type questions, and to " +
            "enter the answer for NAT questions using only a mouse on a virtual keypad (the keyboard of the computer will be disabled). " +
            "At the end of the 3-hour window, the computer will automatically close the screen from further actions."
            ,"" +
            "<b>UPSC</b>"+"<br/>"+"<br/>"+
            "<b style=color:#1d8586>UPSC MAINS MATHEMATICS</b>"+"<br/>"+
            " We also provide the UPSC Mains Mathematics at Example Nagar near Example Market in central Delhi " +
            " under the guidance of our Director and eminent Mathematician Example Sir, who has been teaching" +
            " Mathematics for more than 25 years known as the best mentor for UPSC in Mathematics. Example Sir has" +
            " presented more than hundred seminars on UPSC all across the country. Maximum students from Example Academy who" +
            " cleared UPSC have scored very high marks in Mathematics, as can be seen in our results given below." +
            " Now-a-days after implementation of CSAT with new pattern of mains exam, students from Science background are on the top of UPSC results" +
            " so in that case Mathematics plays vital role in clearing UPSC with high marks and good rank. "+"<br/>"+
            "<br/><b> 1. Our Toppers</b><br/> "
            +"<br/><b style=color:#1d8586>2.Eligibility Criteria for IAS</b><br/> "
            +"<br/><b> Educational Qualifications</b><br/>"+"<br/>"+
            "The candidate must hold a degree of any of Universities incorporated by an Act of the Central or State " +
            "Legislature in India or other educational institutions established by an Act of Parliament or declared to be deemed as a " +
            "University Under Section-3 of the University Grants Commission Act, 1956, or possess an equivalent qualification. "
            +"<br/><b> NOTE I :</b>Candidates who have appeared at an examination the passing of which" +
            " would render them educationally qualified for the Commission's examination but have not been" +
            " informed of the results as also the candidates who intend to appear at such a qualifying examination" +
            " will also be eligible for admission to the Preliminary Examination. All candidates who are declared" +
            " qualified by the Commission for taking the Civil Services (Main) Examination will be required to produce" +
            " proof of passing the requisite examination with their application for the Main Examination failing which" +
            " such candidates will not be admitted to the Main Examination. The applications for the Main Examination" +
            " will be called sometime in the month of August/September."
            +"<br/><b> NOTE II : </b>In exceptional cases the Union Public Service Commission may treat a candidate who has not any o" +
            "f the foregoing qualifications as a qualified candidate provided that he/she has passed examination conducted by the other " +
            "Institutions, the standard of which in the opinion of the Commission justifies his/her admission to the examination."
            +"<br/> <b> Note III :</b>Candidates possessing professional and technical qualifications which are recognised by Government" +
            " as equivalent to professional and technical degree would also be eligible for admission to the examination. "+
            "<br/><b"+
            "> NOTE IV :</b>Candidates who have passed the final professional M.B.B.S. or any other Medical Examination but have not completed their"+
         " internship by the time of submission of their applications for the Civil Services (Main) Examination," +
            " will be provisionally admitted to the Examination provided they submit along with their application a copy of certificate from the" +
            " concerned authority of the University/ Institution that they had passed the requisite final professional medical examination. " +
            "In such cases, the candidates will be required to produce at the time of their interview original Degree or a certificate from " +
            "the concerned competent authority of the University/Institution that they had completed all requirements (including completion of internship)" +
            " for the award of the Degree."
            +"<br/><b style=color:#1d8586>Nationality:</b>"+"<br/>"+"1. For the Indian Administrative Service and the Indian Police Service" +
            ", a candidate must be a citizen of India."+"<br/>"+"2. For other services, a candidate must be either:"
        +"<br/>"+"a. a citizen of India, or "+"<br/>"+"b. a subject of Nepal, or "+"<br/>"+"c. a subject of Bhutan, or "+"<br/>"+"d. a Tibetan refugee who came over to India before 1st January, 1962 with the intention of permanently settling in India,"
        +"<br/>"+"or"+"<br/>"+"e.a person of Indian origin who has migrated from Pakistan, Burma, Sri Lanka, East African countries of Kenya, " +
                "Uganda, the United Republic of Tanzania, Zambia, Malawi, Zaire, Ethiopia and Vietnam with the intention of permanently settling in India.  "
            +"<br/><b>AGE LIMIT:</b>"+"<br/>"+
            "(a) A candidate must have attained the age of 21 years and must not have attained the age of 30 years on 1st August, "+
            "i.e. he/she must have been born not earlier than 2nd August, 1983 and not later than 1st August, 1992."+"<br/>"+"(b) The upper age limit" +
            " prescribed above will be relaxable : "+"<br/>"+"(i) upto a maximum of five years if a candidate belongs to a Scheduled Caste or a Scheduled" +
            " Tribe."+"<br/>"+"(ii) upto a maximum of three years in the case of candidates belonging to Other Backward Classes who are eligible" +
            " to avail of reservation applicable to such candidates."+"<br/>"+"(iii) upto a maximum of five years if a candidate had" +
            " ordinarily been domiciled in the State of Jammu & Kashmir during the period from the 1st January, 1980 to the 31st day of December, 1989. "
        +"<br/>"+"(iv) upto a maximum of three years in the case of Defence Services personnel disabled in operations during hostilities with any foreign" +
            " country or in a disturbed area and released as a consequence thereof."+"<br/>"+"(v) upto a maximum of five years in the case of ex-servicemen" +
            " including Commission Officers and ECOs/ SSCOs who have rendered at least five years Military Service as on 1st August and have been released " +
            "(i) on completion of assignment (including those whose assignment is due to be completed within one year from 1st August) otherwise than by way of " +
            "dismissal or discharge on account of misconduct or inefficiency, or (ii) on account of physical disability attributable to Military Service, or " +
            "(iii) on invalidment"+"<br/>"+"(vi) Upto a maximum of five years in the case of ECOs/SSCOs who have completed an initial period of assignment of" +
            " five years Military Service as on 1st August and whose assignment has been extended beyond five years and in whose case the Ministry of Defence" +
            " issues a certificate that they can apply for civil employment and that they will be released on three months notice on selection from the date of" +
            " receipt of offer of appointment."+"<br/>"
+"(vii) upto a maximum of 10 years in the case of blind, deaf-mute and orthopaedically handicapped persons."
        +"<br/><br/><b>NOTE I : </b>Candidates belonging to the Scheduled Castes and the Scheduled Tribes and the Other Backward Classes who are also covered " +
            "under any other clauses of para 3(ii)(b) above, viz. those coming under the category of Ex-servicemen, persons domiciled in the State of J & K," +
            " blind, deaf-mute and orthopaedically handicapped etc. will be eligible for grant of cumulative age-relaxation under both the categories."
        +"<br/>"
+"<br/><b>NOTE II :</b> The term ex-servicemen will apply to the persons who are defined as ex-servicemen in the Ex-servicemen (Reemployment in Civil Services and" +
          " Posts) Rules, 1979, as amended from time to time.<br/>"+"<br/><b>NOTE III :</b> The age concession under para 3(ii)(b)(v) and (vi) will not be admissible to Ex-Servicemen and Commissioned" +
            " Officers including ECOs/SSCOs who are released on own request.<br/>"
+"<br/><b>NOTE IV :</b> Not with standing the provision of age-relaxation under para 3 (ii) (b) (vii) " +
            "above, a physically disabled candidate will be considered to be eligible for appointment only if he/she (after such physical examination "+
            "as the Government or appointing authority, as the case may be, may prescribe) is found to satisfy the requirements of physical and medical " +
            "standards for the concerned Services/posts to be allocated to the physically disabled candidates by the Government."
        +"<br/><br/><b style=color:#1d8586>SAVE AS PROVIDED ABOVE THE AGE LIMITS PRESCRIBED CAN IN NO CASE BE RELAXED.</b>"
+"<br/>"+"The date of birth accepted by the Commission is that entered in the Matriculation or Secondary School Leaving Certificate " +
            "or in a certificate recognised by an Indian University as equivalent to Matriculation or in an extract from a Register of " +
            "Matriculates maintained by a University, which extract must be certified by the proper authority of the University or in " +
            "the Higher Secondary or an equivalent examination certificate."
+"<br/>"+"These certificates are required to be submitted only at the time of applying for the Civil Services (Main) Examination."
+"<br/>"+"No other document relating to age like horoscopes, affidavits, birth extracts from Municipal Corporation, service records " +
            "and the like will be accepted. "+"<br/>"+"The expression Matriculation/Secondary Examination Certificate in this part of the " +
            "instruction includes the alternative certificates mentioned-above."
+"<br/><b>NOTE 1 :</b> Candidates should note that only the Date of Birth as recorded in the Matriculation/Secondary Examination Certificate " +
            "or an equivalent certificate as on the date of submission of applications will be accepted by the Commission and no subsequent request" +
            " for its change will be considered or granted."+"<br/><b>NOTE 2 :</b> Candidates should also note that once a Date of Birth has been claimed " +
            "by them and entered in the records of the Commission for the purpose of admission to an examination, no change will be allowed" +
            " subsequently (or at any other examination of the Commission) on any grounds whatsoever."
        +"<br/>  <b>NOTE 3 :</b> The candidate should exercise due care while entering their date of birth in column 3 of the Application Form for " +
            "the Preliminary Examination. If on verification at any subsequent stage, any variation is found in their date of birth from the " +
            "one entered in their matriculation or equivalent Examination certificate, disciplinary action will be taken against them by the Commission under the Rules."
        +"<br/><br/><b style=color:#1d8586>NUMBER OF ATTEMPTS :</b>"
+"<br/>"+"Every candidate appearing at the examination who is otherwise eligible, shall be permitted four attempts at the examination.<br/>" +
            "Provided that this restriction on the number of attempts will not apply in the case of Scheduled Castes and Scheduled Tribes candidates who are otherwise eligible."
        +"<br/>"+"Provided further that the number of attempts permissible to candidates belonging to Other Backward Classes, who are otherwise eligible" +
            " shall be seven. The relaxation will be available to the candidates who are eligible to avail of reservation applicable to such candidates."
        +"<br/>"+"Provided further that a physically handicapped will get as many attempts as are available to other nonphysically handicapped candidates" +
            " of his or her community, subject to the condition that a physically handicapped candidate belonging to the General Category shall be eligible " +
            "for seven attempts. The relaxation will be available to the physically handicapped candidates who are eligible to avail of reservation applicable to such candidates."
        +"<br/><br/><b style=color:#1d8586>NOTE :</b><br/>(i) An attempt at a Preliminary Examination shall be deemed to be an attempt at the Examination."
+"<br/>(ii) If a candidate actually appears in any one paper in the Preliminary Examination, he/she shall be deemed to have made an attempt at the Examination."
+"<br/>(iii) Notwithstanding the disqualification/cancellation of candidature, the fact of appearance of the candidate at the examination will count as an attempt."
        +"<br/><b style=color:#1d8586>(IV)RESTRICTIONS ON APPLYING FOR THE EXAMINATION :</b>" +
            "<br/><br/>A candidate who is appointed to the Indian Administrative Service or the Indian Foreign Service on the results of an" +
            " earlier examination and continues to be a member of that service will not be eligible to compete at this examination." +
            "<br/>In case such a candidate is appointed to the IAS/IFS after the Preliminary Examination of Civil Services Examination," +
            " is over and he/she continues to be a member of that service, he/she shall not be eligible to appear in the Civil Services (Main)" +
            " Examination, notwithstanding his/her having qualified in the Preliminary Examination."
+"<br/>"+"Also provided that if such a candidate is appointed to IAS/IFS after the commencement of the Civil Services (Main) Examination," +
            " but before the result thereof and continues to be a member of that service, he/she shall not be considered for appointment to" +
            " any service/post on the basis of the result of this examination viz. Civil Services Examination."
        +"<br/><b style=color:#1d8586>(VI) PHYSICAL STANDARDS :</b>"+"<br/>"
+"Candidates must be physically fit according to physical standards for admission to Civil Services Examination. as per guidelines given" +
            " in Appendix-III of Rules for Examination published in the Gazette of India Extraordinary ."
            ,"" +
            "<b>NBHM EXAM</b>"+"<br/>"+
            "<br/><b style=color:#1d8586>INTRODUCTION</b><br/>"+
            " The National Board for Higher Mathematics (NBHM) was set up by the Government of India under the Department of Atomic Energy (DAE)," +
            " in the year 1983, to foster the development of higher mathematics in the country, to formulate policies for the development of mathematics," +
            " help in the establishment and development of mathematical centres and give financial assistance to research projects and to doctoral and " +
            "postdoctoral scholars. The NBHM functions essentially autonomously framing its own budget taking into account the funds made available by DAE."+"<br/>"+
    "The NBHM normally provides financial support only to Indian nationals and institutions. Currently the NBHM grants postdoctoral" +
            " fellowships, Ph. D. scholarships, M.A. / M.Sc. scholarships for research / education in mathematics"+
            "<br/><br/> <b style=color:#1d8586>EDUCATIONAL QUALIFICATION</b><br/>" +
            " Applicants must be motivated B.A./B.Sc./B.Tech. /B.E./M.A./M.Sc. degree holders or final year students of these degree courses. They must" +
            " have a good academic record (1st Class or equivalent grade in all years from +2 level to the present. B.Sc (Honors) students with second class may also apply."
            +"<br/><br/> <b style=color:#1d8586>SCHOLARSHIP</b><br/>"+" Successful candidates will be eligible to receive a scholarship amount" +
            " of Rs. 16,000/- (Rs Sixteen thousand only) per month for the first and second year and Rs 18,000/- (Rs Eighteen thousands only)" +
            " per month for subsequent years, a contingency grant of Rs. 20,000/- (Rs. Twenty thousand only) per year and house rent allowance as" +
            " per central government norms wherever applicable. The scholarships are normally for a total period of four years, sanctioned for one" +
            " year at a time and renewable at the end of the year, subject to satisfactory progress.  The enhanced amount of scholarship may be offered" +
            " after evaluation by the board at the end of the second year. If deemed fit, the scholarship may be extended to five years at the discretion of NBHM"
            +"<br/> To avail of the scholarship the students have to enrol in an appropriate institution for a Ph.D. degree in mathematics. The scholarship will be paid through the institution they join."
            +"<br/><br/><b style=color:#1d8586>SELECTION PROCEDURE</b><br/>" +
            "A written test will be held based on questions in topics normally covered in Master's degree programmes in mathematics." +
            " The test will be for two and half hours and involve questions with short answers. Selection will be made on the basis of a written test followed by interview of short-listed candidates."+
            "<br/><br/><b style=color:#1d8586>EXAMINATION STRUCTURE</b><br/>"+"There are five sections, containing ten questions each, entitled Algebra," +
            " Analysis, Topology, Applied Mathematics and Miscellaneous. Answer as many questions as possible. The assessment of the paper will be based" +
            " on the best four sections. Each question carries one point and the maximum possible score is forty."
            +"<br/><br/><b style=color:#1d8586>THERE ARE TWO TYPES OF QUESTIONS</b><br/>" +
            "<b>(1)</b>  Subjective answer type <br/>"+" <b>(2)</b>  MCQ answer type"+
            "<br/><br/><b style=color:#1d8586>  MARKING SCHEME</b><br/>"+
            " Points will be awarded for questions involving more than one answer only if all the correct answers are given. There will be no partial credit."


    };


    /**
     * Called by the framework each time the fragment needs a view: after creation, and again after
     * an earlier view was destroyed, for example when the fragment returns from the back stack.
     * Each call builds the view fresh and re-reads the index from the arguments, so the page shown
     * depends only on the arguments, not on earlier calls. savedInstanceState is not consulted;
     * the page is always reloaded from infoTexts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout with attachToRoot false. The container supplies layout parameters
        // for the root view, but the framework, not this method, adds the returned view to the
        // container. Passing true would attach it here, and the framework's own attach would then
        // fail because the view would already have a parent.
        View rootView = inflater.inflate(R.layout.fragment_information, container, false);
        // Looks up the WebView by id inside the just-inflated root, so the search covers only this
        // fragment's own layout. The cast assumes the element with that id is a WebView. Any other
        // view type there would make the cast throw ClassCastException, and a layout without that
        // id would give null, making the load call below throw.
        webView = (WebView)rootView.findViewById(R.id.course_text_Message);
        // getArguments returns the bundle passed to setArguments before the fragment was attached,
        // and null when none was set; in that case the next line throws a NullPointerException.
        // The framework keeps this bundle when it re-creates the fragment, so the same page comes
        // back after, for example, a configuration change.
        Bundle args=getArguments();
        // Reads the index stored under the key "listposition", which must match the caller's key
        // exactly, including case. A missing key yields Bundle's default of 0, so the first entry
        // is shown. The value is not range-checked. Any index below 0 or above 4 makes the array
        // access in the load call throw ArrayIndexOutOfBoundsException; for example, 5 fails
        // because only five entries exist.
        listPosition=args.getInt("listposition");
        // The selected entry is wrapped in a minimal html/body page that justifies the text. The
        // entry goes in as the %s argument, so its own '%' characters are copied literally.
        // Putting the text into the format string instead would make Java read "% m" or similar as
        // format conversions and throw. The page is passed as raw text rather than URL data, with
        // MIME type text/html and encoding utf-8, so the entries' non-ASCII characters must be
        // UTF-8 text. The bullets and
        // dashes are HTML entities (&#8226;, &ndash;) and are plain ASCII in the Java string. The
        // closing tag is written as </Html>, which is accepted because HTML tag names are
        // case-insensitive.
        webView.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", infoTexts[listPosition]), "text/html", "utf-8", null);

        // Returns the root of the inflated layout rather than the WebView itself, so the framework
        // attaches the whole layout. The WebView has already been given its content by this point.
        // loadDataWithBaseURL only starts the load, which finishes asynchronously after this
        // method returns.
        return rootView;
    }


}
