/*
 * Gets one test ready for offline use by loading, caching and reporting progress on its
 * instruction, sections, per-section questions and images. The constructor starts a chain of
 * callbacks: the instruction from cache or server, then the sections, then each section's
 * questions. Image URLs are requested for each section only when the sections came from the
 * server. setData waits until every section is counted and no image list is outstanding, then
 * starts the image downloads. Progress is reported through progressUpdate, and the outcome through
 * onSuccess or onError. The counters and progress bases are shared by all these callbacks, and
 * nothing shown resets them.
 */
package com.tech.dheyaias;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.tech.imageLoder.ImageDownLoader;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.internetconnection.Connection;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.Online_ExamActivity;
import com.zalvitec.Bean.TestSectionBean;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchImages implements ImageLoadedComplete {

	private Context context;
	private String testId, studentId;
	private SharedPreferences mPreferences;
	private IResponseListener responseListener;
	private String version;
	/**
	 * Set when setData sees every section counted. The final report uses it to choose onSuccess or
	 * onError.
	 */
	private boolean isTestLoaded = false;
	/**
	 * Counts sections whose questions were found cached or fetched. setData compares it with
	 * arrayList.size().
	 */
	private int x = 0;
	private ArrayList<TestSectionBean> arrayList;
	private boolean isNew = false;
	/**
	 * Set true only when sections arrive from the server, the only case in which image URLs are
	 * requested. setData then overwrites it with whether any URL was collected, and the completion
	 * paths read that second meaning.
	 */
	private boolean isFetchImages;
	private ArrayList<String> imageList = new ArrayList<String>();
	/**
	 * Holds sections whose image-URL request was sent but not yet answered. setData waits until it
	 * is empty.
	 */
	private HashSet<String> sectionsAwaitingImages = new HashSet<String>();
	private ImageDownLoader downLoader;
	private int totalDownloaded;
	private float imageDownloadValue;

	/**
	 * Running progress bases: image-URL lists add from 10, questions from 30, and image downloads
	 * from 40.
	 */
	private float original = 10, original1 = 30, original3 = 40;

	public FetchImages(Context context, String testId, String studentId,
			String version, IResponseListener responseListener) {
		this.context = context;
		this.studentId = studentId;
		this.testId = testId;
		// Only the version string lives in this preferences file. The instruction, sections and
		// questions are stored through CommonUtils under keys built from testId.
		mPreferences = context.getSharedPreferences("TestQuestions",
				Context.MODE_PRIVATE);
		this.responseListener = responseListener;
		this.version = version;

		// This object is the downloader's completion callback. The constructor starts the whole
		// fetch chain, so the listener can be called from here on.
		downLoader = new ImageDownLoader(context, this, true, "" + testId);
		fetchImages();
	}

	private void saveTestVersion(String version) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("Version" + testId, version);
		editor.apply();
	}

	private String getTestVersion() {
		return mPreferences.getString("Version" + testId, "NA");
	}

	private void saveInstruction(String instruction) {
		CommonUtils.setTestFileData(context, testId + "Instr", instruction);
	}

	private String getSavedInstruction() {
		return CommonUtils.getTestFileData(context, testId + "Instr");
	}

	private void setSaveSection(String str) {
		CommonUtils.setTestFileData(context, "Section" + testId, str);
	}

	private String getSavedSection() {
		return CommonUtils.getTestFileData(context, "Section" + testId);
	}

	public void saveTest(String str, String sectionId) {
		CommonUtils.setTestFileData(context, testId + sectionId, str);
	}

	public String getSavedTest(String sectionId) {
		return CommonUtils.getTestFileData(context, testId + sectionId);
	}

	private void removeTestInst() {
		CommonUtils.deleteTestFileData(context, testId + "Instr");
		CommonUtils.deleteTestFileData(context, "Section" + testId);
	}

	private void removeTest() {
		for (TestSectionBean testSectionBean : arrayList) {
			CommonUtils.deleteTestFileData(context, testId
					+ testSectionBean.getId());
		}
	}

	private void fetchImages() {
		getInstrutionStatusWithVersion();
	}

	private void getInstrutionStatusWithVersion() {
		if (Connection.getInstance(context).isOnline()) {
			// A request of NA, or a version equal to the stored one (NA when none is stored),
			// reuses the cached instruction. Any other version deletes the cached instruction and
			// sections, refetches, and saves the new version. For example, a stored 3 with a
			// request for 4 clears the cache and fetches.
			if (version.equalsIgnoreCase("NA")
					|| version.equalsIgnoreCase(getTestVersion())) {
				String savedInstruction = getSavedInstruction();
				if (savedInstruction != null) {
					try {
						String str = setInstructValues(savedInstruction);
						if (str != null) {
							getFetchImages1(true);
						}
					} catch (JSONException e) {
						getTestInstruction(null);
						e.printStackTrace();
					}
				} else {
					getTestInstruction(null);
				}
			} else {
				removeTestInst();
				getTestInstruction(version);
			}
		} else {
			// Offline, only the cached instruction can be used. Without one, or if it fails to
			// parse, the test reports onError.
			String savedInstruction = getSavedInstruction();
			if (savedInstruction != null) {
				try {
					String str = setInstructValues(savedInstruction);
					if (str != null) {
						getFetchImages1(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					responseListener.onError(testId);
				}
			} else {
				responseListener.onError(testId);
			}
		}
	}

	private void getFetchImages1(boolean val) {
		if (val) {
			getSectionDataStatus();
		}
	}

	private void getTestSectionWise(String sectionId, float value) {
		getAlltestSectionWise(sectionId, value);
	}

	private void test(boolean val) {
		if (val) {
			x++;
		}
	}

	private void getSectionStatus(boolean val) {
		// The 10 points for questions are split evenly over the sections, so with 4 sections each
		// adds 2.5. The loop requests every section's questions.
		float step = 10 / (float) (arrayList.size());
		if (arrayList.size() > 0 && val) {
			for (int i = 0; i < arrayList.size(); i++) {
				getTestSectionWise(arrayList.get(i).getId(), step);
			}
		}
	}

	private void setData() {
		// The images are fetched only once every section's image list has come.
		if (x == arrayList.size() && sectionsAwaitingImages.isEmpty()) {
			// isFetchImages is reset to mean that there is something to download. With images, the
			// final report comes from loadedComplete; with none, it comes from
			// notifyDownloadComplete.
			isTestLoaded = true;
			isFetchImages = imageList.size() > 0;
			if (imageList.size() > 0) {
				try {
					// Each downloaded image adds an equal share of the last 60 points. With 4
					// images each adds 15, so progress goes 55, 70, 85, 100.
					imageDownloadValue = 60 / (float) imageList.size();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				responseListener.progressUpdate(100);
		
			}
			// Runs even when the list is empty, so notifyDownloadComplete can deliver onSuccess.
			new downloadImages().execute();
		}

	}

	private void getTestInstruction(final String version) {
		// Marks the instruction as freshly fetched, which makes getSectionDataStatus skip the
		// cached sections.
		isNew = true;
		RestApiController.getInstance(context)
				.get("http://api.example/api/GetTestInstruction"
						+ "?PartnerId=YOUR_PARTNER_ID&TestID="
						+ testId.trim() + "&StudentId=" + studentId,
						new com.tech.restapi.IResponseListener() {

							@Override
							public void onSuccessResponse(JSONArray jsonArray) {
								try {
									responseListener.progressUpdate(5);
									String str = setInstructValues(jsonArray.toString());
									str = setInstructValues(jsonArray
											.toString());
									if (str != null) {
										saveInstruction(jsonArray.toString());
									}
									// The version is null on the NA or same-version path, which
									// leaves the stored version as it is.
									if (version != null) {
										saveTestVersion(version);
									}
									getFetchImages1(true);
								} catch (Exception e) {
									e.printStackTrace();
									getFetchImages1(false);
									responseListener.onError(testId);

								}
							}

							@Override
							public void onErrorResponse(String str) {
								getFetchImages1(false);
								responseListener.onError(testId);
							}
						});

	}

	private String setInstructValues(String jsonArray) throws JSONException {
		JSONArray array = new JSONArray(jsonArray);
		// Only the first object's Instruction is used. An empty array or a missing key throws
		// JSONException, which callers treat as having no usable cache.
		JSONObject object = array.getJSONObject(0);
		String str = object.getString("Instruction");
		return str;
	}

	private void getSectionDataStatus() {
		if (Connection.getInstance(context).isOnline()) {
			if (!isNew) {
				String sectionData = getSavedSection();
				if (sectionData != null) {
					try {
						setSectionValues(sectionData);
						getSectionStatus(true);
					} catch (JSONException e) {
						getTestSection();
						e.printStackTrace();
					}
				} else {
					getTestSection();
				}
			} else {
				getTestSection();
			}
		} else {
			String sectionData = getSavedSection();
			if (sectionData != null) {
				try {
					setSectionValues(sectionData);
					getSectionStatus(true);
				} catch (JSONException e) {
					e.printStackTrace();
					responseListener.onError(testId);
				}
			} else {
				responseListener.onError(testId);
			}
		}
	}

	private void setSectionValues(String str) throws JSONException {
		JSONArray jsonArray = new JSONArray(str);
		imageList.clear();
		arrayList = new ArrayList<TestSectionBean>();
		// Each section's image list gets an integer share of 20 points. With 3 sections each adds
		// 6, so progress goes 16, 22, 28.
		int steps = 20 / jsonArray.length();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object = jsonArray.getJSONObject(i);
			TestSectionBean mTestSectionBean = new TestSectionBean();
			String sectionid = object.getString("ID");
			String sectionName = object.getString("Name");
			String sectionInstruction = object.getString("Instruction");
			mTestSectionBean.setSectiontime(object.optString("SecTimeInMin"));
			mTestSectionBean.setId(sectionid);
			mTestSectionBean.setName(sectionName);
			mTestSectionBean.setInstruction(sectionInstruction);
			arrayList.add(mTestSectionBean);
			// isFetchImages is true here only when the call comes from getTestSection, so cached
			// sections never request image URLs.
			if (Connection.getInstance(context).isOnline() && isFetchImages) {
				getImagesURLBySectionID(object.getString("ID"), steps);
			}
		}
		// The raw JSON is cached only after every section has parsed.
		setSaveSection(str);
	}

	private void getImagesURLBySectionID(final String sectionId, final float step) {
		System.out.println("FetchImages.getImagesURLBySectionID");
		// Added before the request is sent, so setData cannot start downloads while this section's
		// URLs are pending.
		sectionsAwaitingImages.add(sectionId);
		RestApiController.getInstance(context)
				.get("http://api.example/api/GetImageUrlBySectionId"
						+ "?PartnerId=YOUR_PARTNER_ID&SectionId="
						+ sectionId, new com.tech.restapi.IResponseListener() {

					@Override
					public void onSuccessResponse(JSONArray jsonArray) {
						try {
							responseListener.progressUpdate(original + step);
							original += step;
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject zImages = jsonArray.getJSONObject(i);
								// A failure while parsing one entry stops the rest of this
								// response, but the section is still marked as arrived.
								if (zImages.getString("ImgUrl") != null)
									imageList.add(zImages.getString("ImgUrl"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						imageListArrived(sectionId);
					}

					@Override
					public void onErrorResponse(String str) {
						imageListArrived(sectionId);
					}
				});
	}

	/** Told once per section (an error may be told twice); the last one may complete the test. */
	private void imageListArrived(String sectionId) {
		// remove returns true only the first time for a section, so setData runs only on that
		// first report.
		if (sectionsAwaitingImages.remove(sectionId)) {
			setData();
		}
	}

	private void getTestSection() {
		RestApiController.getInstance(context)
				.get("http://api.example/api/GetTestSection"
						+ "?PartnerId=YOUR_PARTNER_ID&TestID="
						+ testId.trim() + "&StudentId=" + studentId,
						new com.tech.restapi.IResponseListener() {

							@Override
							public void onSuccessResponse(JSONArray jsonArray) {
								// Setting this before parsing is what makes setSectionValues
								// request image URLs.
								isFetchImages = true;
								try {
									responseListener.progressUpdate(10);
									setSectionValues(jsonArray.toString());
									// Deletes the cached questions of the new sections, so the
									// lookups that follow find no cache and go to the server.
									removeTest();
									getSectionStatus(true);
								} catch (Exception e) {
									e.printStackTrace();
									getSectionStatus(false);
									responseListener.onError(testId);
								}
							}

							@Override
							public void onErrorResponse(String str) {
								getSectionStatus(false);
								responseListener.onError(testId);
							}
						});
	}

	private class downloadImages extends
			AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {

		}

		// Download every collected image using its URL
		@Override
		protected String doInBackground(Void... param) {
			return downloadAllImages(param);
		}

		@Override
		protected void onPostExecute(String file_url) {

			notifyDownloadComplete(file_url);
		}

		protected String downloadAllImages(Void... param) {
			// Downloads run one after another on the background thread. An exception from one URL
			// is logged and the loop moves on.
			for (String url : imageList) {
				try {
					downLoader.downloadImage(	url,testId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		protected void notifyDownloadComplete(String file_url) {
			try {

				// Reports only when there were no images. With images, loadedComplete gives the
				// result once its count matches.
				if (!isFetchImages) {
					if (isTestLoaded) {
						responseListener.onSuccess(testId);
					} else {
						responseListener.onError(testId);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void getAlltestSectionWise(String sectionId, float step) {
		if (Connection.getInstance(context).isOnline()) {
			// Online_ExamActivity.isNew forces a server fetch and is cleared after the first
			// successful question fetch. Otherwise, a non-empty cached array counts the section
			// without a request.
			if (Online_ExamActivity.isNew) {
				getTestQuestions(sectionId, step);
			} else {
				String str = getSavedTest(sectionId);
				if (str != null) {
					try {
						JSONArray array = new JSONArray(str);
						if (array.length() > 0) {
							test(true);
							setData();
						}
					} catch (JSONException e) {
						getTestQuestions(sectionId, step);
						e.printStackTrace();
					}
				} else {
					getTestQuestions(sectionId, step);
				}
			}
		} else {
			String str = getSavedTest(sectionId);
			if (str != null) {
				try {
					JSONArray array = new JSONArray(str);
					if (array.length() > 0) {
						test(true);
						setData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					responseListener.onError(testId);
				}
			} else {
				responseListener.onError(testId);
			}
		}
	}

	private void getTestQuestions(final String sectionId, final float step) {
		RestApiController.getInstance(context)
				.get("http://api.example/api/GetTestQuestions"
						+ "?PartnerId=YOUR_PARTNER_ID&TestID="
						+ testId.trim() + "&SectionId=" + sectionId
						+ "&StudentId=" + studentId, new com.tech.restapi.IResponseListener() {

					@Override
					public void onSuccessResponse(JSONArray jsonArray) {
						try {
							responseListener.progressUpdate(original1 + step);
							original1 += step;

							// An empty answer is not cached, but the section is still counted.
							if (jsonArray.length() > 0) {
								saveTest(jsonArray.toString(), sectionId);
							}
							test(true);
							setData();
							Online_ExamActivity.isNew = false;
						} catch (Exception e) {
							e.printStackTrace();
							test(false);
							responseListener.onError(testId);

						}
					}

					@Override
					public void onErrorResponse(String str) {
						test(false);
						responseListener.onError(testId);
					}
				});
	}

	@Override
	public void loadedComplete(String url) {
		// totalDownloaded must reach imageList.size() for the final report. isTestLoaded is
		// already true by then because downloads start only from setData.
		responseListener.progressUpdate(imageDownloadValue + original3);
		original3 += imageDownloadValue;
		totalDownloaded++;
		if (totalDownloaded == imageList.size()) {
			if (isTestLoaded) {
				responseListener.onSuccess(testId);
			} else {
				responseListener.onError(testId);
			}
		}

	}

}
