/*
 * Loads one student's result for a test in stages and reports 0–100 progress plus a final success
 * or error to the supplied listener. The chain is: result summary, then section-wise summary, then
 * per-section question analysis and image URLs, then image downloads. Rows already stored in the
 * database or the file cache let the chain skip stages. Progress comes from three running
 * baselines, and pending network work is counted in shared fields. The final outcome comes either
 * from DownloadImages finishing with no images, or from loadedComplete once every queued image has
 * reported.
 */
package com.tech.dheyaias;

import android.content.Context;
import android.os.AsyncTask;

import com.tech.database.Database;
import com.tech.imageLoder.ImageDownLoader;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.internetconnection.Connection;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.SectionWise_bean;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with its own ImageDownLoader as the completion callback, so each finished image comes
 * back through loadedComplete.
 */
public class FetchResults implements ImageLoadedComplete {

    /**
     * Shared by every getQuestionAnalysis response; the response that makes it equal the requested
     * section count triggers setData.
     */
    int completedAnalyses = 0;
    private Context context;
    private String studentID, testId;
    private Database database;
    private IResponseListener responseListener;
    private ImageDownLoader downLoader;
    private boolean isTestLoaded = false;
    /**
     * Progress share of one image, out of the 60 points reserved for downloads.
     */
    private float imageDownloadValue;
    /**
     * Set once the section summary arrives, and reset by setData to mean "there are images to
     * download"; it gates both URL fetching and DownloadImages' own completion report.
     */
    private boolean isFetchImages;
    /**
     * Running progress baseline for image downloads, starting at 40 and raised by each
     * loadedComplete.
     */
    private float original3 = 40;
    /**
     * Running progress baseline for image-URL responses, starting at 20.
     */
    private float original = 20;
    /**
     * Filled asynchronously by image-URL responses and snapshotted when DownloadImages is created.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Running progress baseline for question-analysis completion, starting at 40.
     */
    private float original1 = 40;
    private boolean showQuestionAnalysis;
    private boolean showSummary;
    private boolean showTopicAnalysis;
    private int totalDownloaded;
    /**
     * Number of images handed to the downloader; loadedComplete compares its count against this.
     */
    private int imagesQueued;

    public FetchResults(Context context, String testId, boolean showSummary, boolean showTopicAnalysis, boolean showQuestionAnalysis, IResponseListener responseListener) {
        this.context = context;
        this.testId = testId;
        this.showQuestionAnalysis = showQuestionAnalysis;
        this.showSummary = showSummary;
        this.showTopicAnalysis = showTopicAnalysis;
        this.responseListener = responseListener;
        studentID = SessionManager.getInstance(context).getStudentId();
        database = new Database(context);
        downLoader = new ImageDownLoader(context, this, true, testId + "");
        // Work starts inside the constructor, so results arrive through the listener only.
        callResultApi();
    }

    /**
     * this function is used to check value is in db or not
     */
    private void callResultApi() {
        database.open();
        String filePthe = database.getResultSummaryListdata(testId);
        database.close();
        // A stored summary means the server summary call can be skipped; without it the whole
        // chain starts from the network.
        if (filePthe != null && filePthe.length() > 0) {
            database.open();
            ArrayList<SectionWise_bean> tempArray = database.getResultAnalysisListdata(testId);
            database.close();
            if (tempArray != null && tempArray.size() > 0) {
                // Integer division happens before the float conversion, so 3 sections give 6, not
                // 6.67.
                float perIncrement = 20 / tempArray.size();
                ArrayList<String> pendingSections = new ArrayList<>();
                for (int i = 0; i < tempArray.size(); i++) {
                    // Stored section keys have the form testId + "####" + sectionId, and the part
                    // after the separator is the server section id.
                    if (tempArray.get(i).SectionId.contains("##")) {
                        if (Connection.getInstance(context).isOnline() && isFetchImages) {
                            getImagesURLBySectionID(tempArray.get(i).SectionId.split("####")[1], perIncrement);
                        }
                        // A section is only re-requested when its cached question-analysis file is
                        // missing or empty.
                        String filedata = CommonUtils.getTestFileData(context, testId + tempArray.get(i).SectionId.split("####")[1]);
                        if (filedata == null || filedata.length() == 0) {
                            pendingSections.add(tempArray.get(i).SectionId.split("####")[1]);
                        }
                    }
                }
                if (pendingSections.isEmpty()) {
                    setData();
                } else {
                    // The pending count becomes the completion target, so setData runs once after
                    // the last of these responses.
                    float val11 = pendingSections.size();
                    for (String pendingSectionId : pendingSections) {
                        getQuestionAnalysis(pendingSectionId, (float) 10 / val11, val11);
                    }
                }
            } else {
                // A summary without section rows restarts from the section-wise request.
                getTestSectionWiseSummary();
            }
        } else {
            getResultSummaryData();
        }
    }

    /**
     * this function marks the test as loaded and starts downloading the collected images
     */
    private void setData() {
        isTestLoaded = true;
        // From here on the flag means images are pending, which tells DownloadImages not to report
        // completion itself.
        isFetchImages = imageList.size() > 0;
        imagesQueued = imageList.size();
        if (imageList.size() > 0) {
            try {
                // Float division, e.g. 4 images give 15 each, so downloads take progress from 40
                // to 100.
                imageDownloadValue = ((float) 60) / imageList.size();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // With no images, progress jumps straight to 100, and DownloadImages reports the
            // outcome.
            responseListener.progressUpdate(100);
        }
        // Started even with an empty list, so the no-image outcome is still delivered from
        // onPostExecute.
        new DownloadImages().execute();
    }

    /**
     * this function gets the result summary from the server and saves it in db
     */
    private void getResultSummaryData() {
        RestApiController.getInstance(context).getwithloaderoption(context, false, "http://results-api.example/api/GetResultSummaryData" + "?PartnerId=" + "YOUR_PARTNER_ID" + "&TestID=" + testId + "&StudentId=" + studentID, new com.tech.restapi.IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                responseListener.progressUpdate(10);
                try {
                    database.open();
                    // The summary is stored before the section request is sent, so a later run
                    // takes the cached branch.
                    database.insertResultSummaryList(testId, jsonArray.toString());
                    getTestSectionWiseSummary();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    database.close();
                }
            }

            @Override
            public void onErrorResponse(String message) {
                responseListener.onError(testId);
            }
        });
    }

    /**
     * this function used to get section wise summary of the test
     */
    private void getTestSectionWiseSummary() {
        responseListener.progressUpdate(10);
        RestApiController.getInstance(context).getwithloaderoption(context, false, "http://results-api.example/api/GetTestSectionWiseSummary" + "?PartnerId=" + "YOUR_PARTNER_ID" + "&TestID=" + testId.trim() + "&StudentId=" + studentID, new com.tech.restapi.IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                // Enables image-URL requests for the sections saved next.
                isFetchImages = true;
                responseListener.progressUpdate(20);
                try {
                    savesectionwisevalue(jsonArray.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    responseListener.onError(testId);
                }
            }

            @Override
            public void onErrorResponse(String message) {
                responseListener.onError(testId);
            }
        });
    }

    /**
     * this function use to manipulate json string to object and save in db
     */
    private void savesectionwisevalue(String repsone) {
        try {
            JSONArray jsonArray = new JSONArray(repsone);
            // Integer division again, e.g. 4 sections give 7 points per image-URL response.
            float perIncrement = 30 / jsonArray.length();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                SectionWise_bean sectionWise = new SectionWise_bean();
                sectionWise.SectionId = "" + object.getString("SectionId");
                sectionWise.Name = "" + object.getString("Name");
                sectionWise.CorrectAns = "" + object.getString("Correct");
                sectionWise.InCorrect = "" + object.getString("InCorrect");
                sectionWise.PartialCorrect = "" + object.getString("PartialCorrect");
                sectionWise.Left = "" + object.getString("Left");
                sectionWise.Total = "" + object.getString("Total");
                sectionWise.High = "" + object.getString("High");
                sectionWise.Average = "" + object.getString("Average");
                sectionWise.Your = "" + object.getString("Your");
                sectionWise.CutOffStatus = "" + object.getString("CutOffStatus");
                sectionWise.Rank = "" + object.getString("Rank");
                sectionWise.Percentile = "" + object.getString("Percentile");
                sectionWise.Aptitude = "" + object.getString("Aptitude");
                try {
                    database.open();
                    // The section key is prefixed with testId and "####", matching the split in
                    // callResultApi.
                    database.insertResultAnalysisList(testId, testId + "" + "" + "####" + sectionWise.SectionId, sectionWise.Name, sectionWise.CorrectAns, sectionWise.InCorrect, sectionWise.PartialCorrect, sectionWise.Left, sectionWise.Total, sectionWise.High, sectionWise.Average, sectionWise.Your, sectionWise.CutOffStatus, sectionWise.Rank, sectionWise.Percentile, sectionWise.Aptitude);
                    if (Connection.getInstance(context).isOnline() && isFetchImages) {
                        getImagesURLBySectionID(sectionWise.SectionId, perIncrement);
                    }
                    float val11 = jsonArray.length();
                    // Each section requests its analysis with the section count as target; a
                    // failed insert skips both requests for that section.
                    getQuestionAnalysis(sectionWise.SectionId, (float) 10 / val11, val11);
                } catch (Exception ex) {

                } finally {
                    // The database is closed after every section, so each iteration opens it
                    // again.
                    database.close();
                }
            }
        } catch (JSONException e) {
            // A missing field aborts the loop, but requests already sent for earlier sections
            // still run.
            responseListener.onError(testId);
            e.printStackTrace();
        }
    }

    /**
     * this function is used to get images url form section id
     */
    private void getImagesURLBySectionID(String sectionId, float progess) {
        String api = "http://results-api.example/api/GetImageUrlBySectionId" + "?PartnerId=" + "YOUR_PARTNER_ID" + "&SectionId=" + sectionId;
        RestApiController.getInstance(context).getwithloaderoption(context, false, api, new com.tech.restapi.IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                // Each response advances the shared baseline, e.g. three sections at 10 each
                // report 30, 40, 50.
                responseListener.progressUpdate(original + progess);
                original = original + progess;
                try {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // A missing ImgUrl key throws, and the catch ends collection for the rest
                        // of this response.
                        if (object.getString("ImgUrl") != null)
                            imageList.add(object.getString("ImgUrl"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String message) {
                responseListener.onError(testId);
            }
        });
    }

    /**
     * this function is used to get question analysis by section id
     */
    private void getQuestionAnalysis(final String sectionId, final float progess, final float total) {
        // Reported at once, before the response, for every section requested.
        responseListener.progressUpdate(40);
        String api = "http://results-api.example/api/GetQuestionAnalysis" + "?PartnerId=" + "YOUR_PARTNER_ID" + "&TestID=" + testId.trim() + "&StudentId=" + studentID + "&SectionId=" + sectionId;
        RestApiController.getInstance(context).getwithloaderoption(context, false, api, new com.tech.restapi.IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonResponse) {
                completedAnalyses++;
                // Only the last response reaches here, comparing the int counter with the float
                // target.
                if (completedAnalyses == total) {
                    if (imageList.size() == 0) {
                        // With no images, progress is swept 40 to 99 before setData reports 100.
                        for (int i = 40; i < 100; i++) {
                            responseListener.progressUpdate(i);
                            original1 = original1 + progess;
                        }
                    } else {
                        // With images, the baseline advances once per section, e.g. 2 sections at
                        // 5 report 45 and 50.
                        for (int i = 0; i < total; i++) {
                            responseListener.progressUpdate(original1 + progess);
                            original1 = original1 + progess;
                        }
                    }
                }
                try {
                    if (jsonResponse.length() > 0) {
                        // Cached under testId + sectionId, the same key callResultApi checks;
                        // empty responses leave no file, so the section is fetched again next
                        // time.
                        CommonUtils.setTestFileData(context, testId + sectionId, jsonResponse.toString());
                    }
                    // Runs after the last file write, so every section's data is stored before
                    // images start.
                    if (completedAnalyses == total) {
                        setData();
                    }
                } catch (Exception es) {
                    es.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String message) {
                responseListener.onError(testId);
            }
        });
    }

    @Override
    public void loadedComplete(String string) {
        // Each image adds its share to the baseline, e.g. 4 images report 55, 70, 85, 100.
        responseListener.progressUpdate(imageDownloadValue + original3);
        original3 = original3 + imageDownloadValue;
        totalDownloaded++;
        // The outcome is reported once, when the count reaches the number queued in setData.
        if (totalDownloaded == imagesQueued) {
            if (isTestLoaded) {
                responseListener.onSuccess(testId);
            } else {
                responseListener.onError(testId);
            }
        }
    }

    private class DownloadImages extends AsyncTask<Void, Void, String> {
        /**
         * Copied when the task is created, so URLs that arrive after setData are not downloaded by
         * this task.
         */
        private final ArrayList<String> images = new ArrayList<>(imageList);

        protected void onPostExecute(String result) {
            onDownloadFinished(result);
        }

        protected String doInBackground(Void... args) {
            // Runs off the main thread; each image is attempted in turn and a failure skips only
            // that image.
            return downloadImages(args);
        }

        protected String downloadImages(Void... args) {
            for (String se : images) {
                try {
                    downLoader.downloadImage(se, testId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        protected void onDownloadFinished(String result) {
            try {
                // Reports only when there were no images, since otherwise loadedComplete delivers
                // the outcome.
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
}
