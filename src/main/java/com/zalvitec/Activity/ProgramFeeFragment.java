/*
 * Shows the fee table for one program inside a WebView, taking the HTML from a fixed six-entry
 * array by the index passed in the fragment's arguments. onCreateView inflates the layout, reads
 * the index, wraps the chosen entry in a small HTML page and loads it. Nothing is fetched or
 * computed at runtime.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tech.dheyaias.R;

public class ProgramFeeFragment extends Fragment
{
	WebView messageView;
	int position;
	/**
	 * Indexed by program position 0 to 5. Entries 3 and 5 are plain text with no table, and the
	 * rest are HTML tables shown as written. Any index above 5 throws
	 * ArrayIndexOutOfBoundsException when the view is built.
	 */
	String[] feeTables = new String[]{
			"<table cellspacing=1 cellpadding=4 width=100% bgcolor = gray>"
					+"  <tbody> <tr bgcolor = white><td >COURSE </td> <td >FEE</td> </tr>"
					+"<tr bgcolor = white><td >NET/JRF</td><td >36,000/- </td></tr>"
					+"<tr bgcolor = white> <td >GATE</td><td >39,000/- </td>  </tr> "
					+"<tr bgcolor = white><td >NET/JRF+GATE</td> <td >39,000/- </td>    </tr>"
					+"<tr bgcolor = white> <td >IIT-JAM</td><td >26,500/- </td> </tr>"
					+"<tr bgcolor = white><td >M.Sc. Entrance </td> <td >15,000</td> </tr>"
					+"<tr bgcolor = white><td >Correspondence Course NET</td> <td >9,000</td> </tr>"
					+"<tr bgcolor = white><td >Correspondence Course JAM </td> <td >8,000</td> </tr>"
					+"<tr bgcolor = white><td >JNU M.Tech </td> <td >15,000</td> </tr>"
					+"<tr bgcolor = white><td >Correspondence Course NET with Test Series </td> <td >12,000</td> </tr>"
					+"<tr bgcolor = white><td >Correspondence Course JAM with Test Series </td> <td >10,000</td> </tr>"
					+"<tr bgcolor = white><td >IAS</td><td >45000/- </td>  </tr>"
					+"<tr bgcolor = white> <td >NET/JRF Crash Course</td><td >18000/- </td> </tr>"
					+"<tr bgcolor = white> <td >IIT-JAM Crash Course</td><td >18000/- </td> </tr>"
					+"</tbody></table>",
			
			"<table cellspacing=1cellpadding=4 width=100% bgcolor = gray> <tbody><tr bgcolor = white>"
					+"<td >COURSE </td><td >FEE</td>  </tr> "
					+"<tr bgcolor = white><td >NET/JRF</td> <td >26,500/- </td></tr>"
					+"<tr bgcolor = white><td >GATE</td> <td >29,500/- </td> </tr>"
					+"<tr bgcolor = white> <td >NET/JRF+GATE</td> <td >29,500/- </td></tr>"
					+"<tr bgcolor = white> <td >IIT-JAM</td> <td >26,500/- </td></tr>"
					+"</tbody></table>",
			
			"<table cellspacing=1 cellpadding=4 width=100% bgcolor = gray> <tbody> <tr bgcolor = white> "
					+"<td >COURSE </td><td >FEE</td></tr>"
					+"<tr bgcolor = white>"
					+"<td >NET/JRF</td><td >9000/- </td> </tr>"
					+"<tr bgcolor = white> <td >GATE</td> <td >10000/- </td> </tr> "
					+"<tr bgcolor = white> <td >NET/JRF+GATE</td> <td >10000/- </td> </tr>"
					+"<tr bgcolor = white> <td >IIT-JAM</td><td >8000/- </td> </tr>"
					+"<tr bgcolor = white><td >IAS</td><td >10000/- </td></tr>"
					+"</tbody></table> ",
			"comming soon...",
			"<table cellspacing=1 cellpadding=4 width=100% bgcolor = gray>"
					+" <tbody><tr bgcolor = white> <td >COURSE </td> <td >FEE</td>   </tr> "
					+"<tr bgcolor = white> <td >NET/JRF</td><td >5000/- </td></tr>"
					+"<tr bgcolor = white><td >GATE</td><td >5000/- </td>  </tr>"
					+"<tr bgcolor = white><td >NET/JRF+GATE</td><td >5500/- </td> </tr>"
					+"<tr bgcolor = white> <td >IIT-JAM</td><td >3500/- </td>  </tr>"
					+"<tr bgcolor = white>  <td >IIT-JAM Crash Course</td> <td >3500/- </td>  </tr>"
					+"<tr bgcolor = white><td >IAS</td><td >4500/- </td>  </tr> </tbody> </table>",
			"comming soon"
	};
	
	/**
	 * The empty public constructor lets the framework re-create the fragment from its class after
	 * a configuration change or process restart, so the program index must arrive through the
	 * arguments Bundle.
	 */
	public ProgramFeeFragment()
	{

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_program_fee, container, false);
		messageView = (WebView)rootView.findViewById(R.id.program_fee_text_Message);
		
		// getArguments() returns null if the fragment was added without a Bundle, so whoever
		// creates it must set one. A Bundle that lacks the key yields 0, which shows the first fee
		// table.
		position = this.getArguments().getInt("programlistposition");
		
		// The entry is passed as the %s argument, not built into the pattern, so the "%" in
		// "width=100%" is not read as a format specifier. loadDataWithBaseURL takes the markup
		// without percent-encoding, and the null base URL leaves relative links with nothing to
		// resolve against.
		messageView.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", feeTables[position]), "text/html", "utf-8", null);
		
		
		return rootView;
	}
}
