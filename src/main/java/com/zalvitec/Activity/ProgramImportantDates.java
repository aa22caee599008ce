/*
 * Shows the schedule tables for one program in a WebView, selected from a fixed six-entry array by
 * the index in the fragment's arguments. It follows the same path as the fee screen: inflate the
 * layout, read "programlistposition", wrap the chosen HTML in a page with justified text and load
 * it. Only entries 0 and 1 hold tables; the others are a single line of text.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tech.dheyaias.R;

public class ProgramImportantDates extends Fragment {
    /**
     * Renders the selected schedule. It is looked up again from the freshly inflated layout each
     * time onCreateView runs.
     */
    WebView messageView;
    int position;
    /**
     * Indexed by position like the other program arrays, so index 0 here must describe the same
     * program as index 0 in the fee and information arrays. Entry 0 stacks several titled tables,
     * each with a header row of batch names and one row per event. Entry 1 uses the same layout
     * with a single weekend column. Headings use the inline teal colour, and "&nbsp;" fills the
     * top-left header cell so it is not left empty.
     */
    String[] dateTables = new String[]{
            "<b style=color:#1d8586>NET/JRF</b><br/><br/>"
                    + "<b>JANUARY SESSION</b><br/>"
                    + "<table cellspacing=1 cellpadding=4 width=100% bgcolor=gray><tbody> <tr bgcolor=white>"
                    + "  <td >&nbsp; </td> <td >Batch-1</td> "
                    + " <td >Batch-2</td> </tr> <tr bgcolor=white>  <td >Registration Open</td> <td >1 Dec 2015</td> <td >1 Dec 2015</td> </tr>"
                    + "<tr bgcolor=white> <td >Open Seminar</td> <td >10 Jan 2016</td> <td >10 Jan 2016</td> </tr> "
                    + "<tr bgcolor=white> <td >Schlorship Test</td>  <td >10 Jan 2016</td>  <td >10 Jan 2016</td> </tr> "
                    + "<tr bgcolor=white> <td >Batch Starts</td>  <td >11 Jan 2016</td> <td >29 Jan 2016</td> </tr> </tbody> </table>"
                    + "<br/><br/><b style=color:#1d8586>NET/JRF/GATE</b><br/><br/>"
                    + "<b>JUlY SESSION</b><br/>"
                    + "<table cellspacing=1 cellpadding=4 width=100% bgcolor=gray><tbody> <tr bgcolor=white>"
                    + "  <td >&nbsp; </td> <td >Batch-1</td> "
                    + " <td >Batch-2</td> <td >Batch-3</td></tr> <tr bgcolor=white>  <td >Registration Open</td> <td >01 June 2016</td> <td >01 June 2016</td><td >01 June 2016</td> </tr>"
                    + "<tr bgcolor=white> <td >Open Seminar</td> <td >10 July 2016</td> <td >10 July 2016</td> <td >10 July 2016</td></tr> "
                    + "<tr bgcolor=white> <td >Schlorship Test</td> <td >10 July 2016</td> <td >10 July 2016</td>  <td >10 July 2016</td> </tr> "
                    + "<tr bgcolor=white> <td >Batch Starts</td>  <td >11 July 2016</td> <td >15 July 2016</td><td >20 July 2016</td> </tr> </tbody> </table>"
                    + "<br/><br/><b style=color:#1d8586>IIT-JAM</b><br/>"
                    + "<table cellspacing=1 cellpadding=4 width=100% bgcolor = gray>"
                    + " <tbody> <tr bgcolor=white> <td >&nbsp; </td>  <td > (Regular Cum Weekend)</td> "
                    + " <tr bgcolor=white> <td >Registration Open</td> <td >1 July 2016</td> </tr> "
                    + "<tr bgcolor=white> <td >Open Seminar</td> <td >25 July 2016</td>  </tr> "
                    + "<tr bgcolor=white> <td >Schlorship Test</td> <td >25 July 2016</td></tr> "
                    + "<tr bgcolor=white> <td >Batch Starts</td> <td >26 July 2016</td> </tr> "
                    + "</tbody> </table><br/><br/><table cellspacing=1 cellpadding=4 width=100% bgcolor = gray><tbody> <tr bgcolor=white><td >&nbsp; </td><td  colspan=2> Crash Course IIT-JAM </td></tr>"
                    + "<tr bgcolor=white> <td >Registration Open</td> <td >15 Nov 2015</td> </tr>"
                    + "<tr bgcolor=white><td >Open Seminar</td> <td >13 Dec 2015</td></tr>"
                    + "<tr bgcolor=white><td >Schlorship Test</td><td >13 Dec 2015</td></tr>"
                    + "<tr bgcolor=white><td >Batch Starts</td> <td >13 Dec 2015</td></tr></tbody> </table>"
                    + "<br/><br/>" +
                    "<b style=color:#1d8586>UPSC - MAINS</b><br/> <table cellspacing=1 cellpadding=4  width=100% bgcolor = gray> "
                    + "<tbody> <tr bgcolor=white> "
                    + " <td >&nbsp; </td> <td >UPSC(MAINS)</td> </tr bgcolor=white> <tr bgcolor=white> "
                    + "<td >Registration Open</td> <td >24 Aug 2016</td> </tr> <tr bgcolor=white> <td >Open Seminar</td> <td >30 Aug 2016</td> </tr>"
                    + " <tr bgcolor=white> <td >Schlorship Test</td> <td >30 Aug 2016</td> </tr>  <tr bgcolor=white> <td >Batch Starts</td> "
                    + " <td >1 Sept 2016</td> </tr> </tbody>  </table>",

            "<b style=color:#1d8586>NET/JRF</b><br/><br/><b>JANUARY SESSION</b><br/><table cellspacing=1 cellpadding=4 width=100% bgcolor=gray>"
                    + "<tbody><tr bgcolor=white>"
                    + "<td >&nbsp; </td>"
                    + "<td > Weekend Batch</td>"
                    + "</tr><tr bgcolor=white>"
                    + "<td >Registration Open</td><td >1 Dec 2015</td>"
                    + "</tr> <tr bgcolor=white><td >Open Seminar</td> "
                    + "<td >----------</td></tr><tr bgcolor=white>"
                    + "<td >Schlorship Test</td><td >----------</td></tr><tr bgcolor=white> <td >Batch Starts</td> <td >16 Jan 2016</td></tr> "
                    + "</tbody></table>"
                    + "<br/><br/><b style=color:#1d8586>NET/JRF/GATE</b><br/><br/>"
                    + "<b>JULY SESSION</b><br/><table cellspacing=1 cellpadding=4 width=100% bgcolor=gray> <tbody><tr bgcolor=white> <td >&nbsp; </td> "
                    + "<td > Weekend Batch</td></tr> <tr bgcolor=white> <td >Registration Open</td> <td >1 June 2016</td></tr>"
                    + "<tr bgcolor=white> <td >Open Seminar</td> <td >----------</td> </tr>"
                    + "<tr bgcolor=white>  <td >Schlorship Test</td> <td >----------</td></tr> <tr bgcolor=white><td >Batch Starts</td> <td >18 July 2016</td></tr></tbody></table>"
                    + "<br/><br/><b style=color:#1d8586>IIT JAM</b><br/><table cellspacing=1 cellpadding=4 width=100% bgcolor = gray><tbody><tr bgcolor=white><td >&nbsp; </td>"
                    + "<td >Regular-cum-Weekend</td>"
                    + " </tr> <tr bgcolor=white> <td >Registration Open</td><td >1 July 2016</td></tr><tr bgcolor=white><td >Open Seminar</td><td >25 July 2016</td></tr><tr bgcolor=white><td >Schlorship Test</td><td >25 July 2016</td> </tr><tr bgcolor=white><td >Batch Starts</td> <td >26 July 2016</td> </tr></tbody></table>",

            "comming soon...",
            "comming soon...",
            "comming soon...",
            "comming soon..."
    };

    /**
     * The framework needs this public no-argument constructor to re-create the fragment, which is
     * why the program index travels in the arguments Bundle and not through a constructor
     * parameter.
     */
    public ProgramImportantDates() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing container still lets the layout's root parameters be resolved.
        View rootView = inflater.inflate(R.layout.fragment_important_dates, container, false);
        messageView = (WebView) rootView.findViewById(R.id.program_important_dates_text_Message);

        // Throws NullPointerException if no arguments Bundle was set, and a missing key gives 0,
        // so the first program's dates appear. Values 2 to 5 show a single line of text, and
        // anything outside 0 to 5 throws ArrayIndexOutOfBoundsException on the next line.
        position = this.getArguments().getInt("programlistposition");

        // With loadData, the raw "#" in the colour values and the "%" in "width=100%" would need
        // percent-encoding, but loadDataWithBaseURL accepts them unencoded. Passing the entry as
        // the %s argument also keeps its "%" out of the format pattern.
        messageView.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", dateTables[position]), "text/html", "utf-8", null);

        return rootView;
    }
}
