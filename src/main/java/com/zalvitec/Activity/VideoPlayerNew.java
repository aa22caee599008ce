/*
 * Plays a video stream in a VideoView with a MediaController. On a fresh start, RTSPUrlTask reads
 * an XML feed for the video on a background thread, picks a stream URL from it, and playVideo
 * starts playback on the main thread. On recreation, the saved URL and position are restored and
 * playback starts once the player is prepared. The action bar is tinted and titled from the
 * "contenttitle" extra, and its menu offers back navigation or a chapter popup.
 */
package com.zalvitec.Activity;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.VideoView;

import com.tech.dheyaias.CustomPopupStudyContent;
import com.tech.dheyaias.R;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Class to show Streaming video from a URL
 * 
 */
public class VideoPlayerNew extends ParentActivity {

	private VideoView videoView;
	private Uri uriYouTube;
	private MediaController mController;
	private int position;
	/**
	 * Built with the display width when the activity is created, and opened from the chaptermenu
	 * item.
	 */
	CustomPopupStudyContent studyContentPopup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoview);
		int sdk = android.os.Build.VERSION.SDK_INT;

		ActionBar actionbar = getSupportActionBar();
		// getColor with a Theme argument exists only from API 23, so older devices use the
		// single-argument form.
		if (sdk >= 23) {
			actionbar.setBackgroundDrawable(new ColorDrawable(getResources()
					.getColor(R.color.headercolor, getTheme())));
		} else {
			actionbar.setBackgroundDrawable(new ColorDrawable(getResources()
					.getColor(R.color.headercolor)));
		}

		String title = getIntent().getStringExtra("contenttitle");
		actionbar.setTitle(title);

		Display display = getWindowManager().getDefaultDisplay();
		studyContentPopup=new CustomPopupStudyContent(VideoPlayerNew.this, display.getWidth());
		videoView = (VideoView) findViewById(R.id.videoView1);

		// Create media controller
		mController = new MediaController(VideoPlayerNew.this);
		// Set the media controller buttons
		videoView.setMediaController(mController);
		videoView.requestFocus();

		// This branch runs only when a URL was saved, so a restart before the URL was resolved
		// runs the lookup again. The seek is requested before preparation, and onPrepared starts
		// playback.
		if (savedInstanceState != null && savedInstanceState.getString("url") != null) {
			// retrieving the currently playing video
			int loc = savedInstanceState.getInt("Loc");
			Log.i("Loaction: ", loc + "");
			uriYouTube = Uri.parse(savedInstanceState.getString("url"));
			

			videoView.setVideoURI(uriYouTube);
			videoView.seekTo(loc);

			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					Log.v("onPrepared", "ok");
					mp.start();
				}
			});

		} else {

			
			// Every fresh start plays this fixed URL, whatever extras the intent carries.
			String urlYouTube ="https://www.youtube.com/watch?v=_NhsKAmvd_0";

			// The feed request does network I/O, so it runs off the main thread.
			new RTSPUrlTask().execute(new String[] { urlYouTube });

		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_chapterlistcommon, menu);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Handled items return true; unknown ids go to the superclass.
		switch (item.getItemId())
		{
			case R.id.chapterback:
				finish();
				break;
			case R.id.chaptermenu:
				studyContentPopup.popupChapterContentList();
				break;
			default:
				return super.onOptionsItemSelected(item);

		}
		return true;
	}

	/**
	 * Method to play RTSP/local video using VideoView.
	 */
	void playVideo(String vUrl) {
		// Stored so that onSaveInstanceState can save the current source.
		uriYouTube = Uri.parse(vUrl);
		
		videoView.setVideoURI(uriYouTube);
		videoView.start();
	}

	@Override
	protected void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
		// currently playing video position
		outstate.putInt("Loc", videoView.getCurrentPosition());
		// Loc is always saved, but the URL only once one is set.
		if (uriYouTube != null)
			outstate.putString("url", uriYouTube.toString());
	}

	/**
	 * This Class opens a thread to open network stream URL.
	 * 
	 */
	private class RTSPUrlTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			return getRTSPVideoUrl(urls[0]);
		}

		@Override
		protected void onPostExecute(String vURL) {

			// Runs on the main thread. When the input is non-null the value is never null, because
			// every failure path falls back to the input URL.
			playVideo(vURL);
		}

		/**
		 * Gets the URL of the stream with format "1" from the YouTube
		 * gdata feed of the video; falls back to the given URL.
		 */
		public String getRTSPVideoUrl(String pYouTubeURL) {
			// Starting from the input makes it the fallback when no entry supplies a URL.
			String result = pYouTubeURL;
			// URL to get the video Quality and URL from GR.
			String gdatastr = "http://gdata.youtube.com/feeds/api/videos/";

			try {
				Document doc;
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					// Rejects DOCTYPE declarations in the feed. A parser that lacks this feature
					// throws ParserConfigurationException, which is ignored, and parsing continues
					// with default settings.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
					// feature not supported by this parser
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				// A null id still builds a URL ending in "null".
				String id = extractVideoId(pYouTubeURL);

				System.out.println("1234567id = " + id);
				URL urlGR = new URL(gdatastr + id);
				HttpURLConnection con = (HttpURLConnection) urlGR.openConnection();
				// The connection is closed whether parsing succeeds or throws.
				try {
					doc = db.parse(con.getInputStream());
				} finally {
					con.disconnect();
				}

				// Breaks the GR in different element of "media:content" tag.
				Element root = doc.getDocumentElement();
				// The qualified name is matched literally, and elements come back in document
				// order.
				NodeList entries = root.getElementsByTagName("media:content");

				// Parse the element of media:contect to get proper URL according to
				// quality
				for (int i = 0; i < entries.getLength(); i++) {
					Node node = entries.item(i);
					if (node != null) {
						// Get the attribute of particular note to get proper URL
						NamedNodeMap m = node.getAttributes();

						// Build a Map of attribute of particular note
						HashMap<String, String> thisEntry = new HashMap<String, String>();

						// Put the attribute value & name of particular tag(here
						// "media:contect") to Map
						for (int j = 0; j < m.getLength(); j++) {
							Attr attribute = (Attr) m.item(j);
							thisEntry.put(attribute.getName(),
									attribute.getValue());
						}
						// Trace with entries of format 5 then 1: the first sets result to the
						// format-5 URL, the second replaces it and returns. With no format 1, the
						// last URL seen wins, and an entry without a url keeps the earlier value.
						if (thisEntry.containsKey("yt:format")) {
							String formatId = thisEntry.get("yt:format");
							if (thisEntry.containsKey("url"))
								result = thisEntry.get("url");
							if (formatId.equals("1"))
								return result;
						}
					}
				}
			} catch (Exception e) {
				// Any network or parse failure falls back to the original URL.
				return pYouTubeURL;
			}
			return result;
		}

		// Get Url Video
		public String getUrlVideoRTSP(String urlYoutube) {
			try {

				String gdataUrl = "http://gdata.youtube.com/feeds/api/videos/";
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
					// feature not supported by this parser
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				String id = extractVideoId(urlYoutube);

				URL youtube = new URL(gdataUrl + id);
				HttpURLConnection connection = (HttpURLConnection) youtube
						.openConnection();
				Document doc = db.parse(connection.getInputStream());
				Element el = doc.getDocumentElement();
				NodeList list = el.getElementsByTagName("media:content");
				String cursor = urlYoutube;
				for (int q = 0; q < list.getLength(); q++) {
					Node cursorNode = list.item(q);
					if (cursorNode != null) {
						NamedNodeMap nodeMap = cursorNode.getAttributes();
						HashMap<String, String> maps = new HashMap<String, String>();
						for (int w = 0; w < nodeMap.getLength(); w++) {
							Attr attr = (Attr) nodeMap.item(w);
							maps.put(attr.getName(), attr.getValue());
						}
						if (maps.containsKey("yt:format")) {
							String f = maps.get("yt:format");
							if (maps.containsKey("url")) {
								cursor = maps.get("url");
							}
							if (f.equals("1"))
								return cursor;
						}
					}
				}
				return cursor;
			} catch (Exception e) {
				Log.e("Get Url Video ======>>", e.toString());
			}
			return urlYoutube;
		}

		/**
		 * Extracts the source video id to build final gdata URL
		 */
		protected String extractVideoId(String ytUrl) throws MalformedURLException {
			// Trace with query "v=abc&t=10": the pair v is found and vid becomes "abc"; if v
			// appears twice, the last one wins. A "v" with no "=" throws on param1[1], which is
			// caught and keeps any earlier value. Without a query, only a URL containing "embed"
			// yields an id, taken from after its last "/"; otherwise null is returned.
			String vid = null;
			try {
				String query = new URL(ytUrl).getQuery();

				if (query != null) {
					String[] param = query.split("&");
					for (String row : param) {
						String[] param1 = row.split("=");
						if (param1[0].equals("v")) {
							vid = param1[1];
						}
					}
				} else {
					if (ytUrl.contains("embed")) {
						vid = ytUrl.substring(ytUrl.lastIndexOf("/") + 1);
					}
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
			return vid;
		}
	}

}
