/*
 * Fetches one test's instruction, section list and per-section questions from a REST service into
 * the "TestQuestions" SharedPreferences, reusing the cached copies when offline or when a step
 * decides no refetch is needed. After the questions, it queues every image URL found for the
 * sections for download. startFetchTest drives a run on a worker thread in a fixed order:
 * instruction, then sections, then questions for each section, with every request made blocking
 * through getAndWait. Instance fields carry state between steps and across runs: arrayList holds
 * the parsed sections, imageUrls the URLs gathered while parsing them, and isNew and isFetchImages
 * decide whether later steps refetch. The outcome is reported twice: startFetchTest returns
 * whether every section's questions loaded, and loadedComplete tells the listener, if one was
 * given, once all queued images have finished.
 */
package com.tech.dheyaias;

import android.content.Context;
import android.content.SharedPreferences;

import com.tech.imageLoder.ImageDownLoader;
import com.tech.imageLoder.ImageLoadedComplete;
import com.tech.internetconnection.Connection;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.Online_ExamActivity;
import com.zalvitec.Bean.TestSectionBean;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchSingleTestWithImages implements ImageLoadedComplete {
    private Context context;
    private String testId, studentId;
    /**
     * Set by doInBackground only when the questions of every section were fetched or found cached;
     * startFetchTest returns it and loadedComplete chooses success or error from it.
     */
    private boolean isTestLoaded = false;
    /**
     * Becomes true once getTestInstruction runs and is never cleared here, so from then on
     * getSectionDataStatus, when online, always refetches sections instead of reading the cache.
     */
    private boolean isNew = false;
    private SharedPreferences mPreferences;
    /**
     * Cleared and refilled by setSectionValues through getImagesURLBySectionID; doInBackground
     * downloads each entry and loadedComplete compares its size with the completed count.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    private IResponseListener responseListener;
    /**
     * Completed image downloads in the current run; startFetchTest resets it to zero.
     */
    private int totalDownloaded;
    private ImageDownLoader downLoader;
    private String version;
    /**
     * Sections from the last setSectionValues call; null until one runs, and read by
     * doInBackground and removeTest.
     */
    private ArrayList<TestSectionBean> arrayList;
    /**
     * Decides whether section parsing also fetches image URLs; when instruction loading fails,
     * doInBackground returns it unchanged from before the call.
     */
    private boolean isFetchImages;
    private String ReceiveValuefromserver;


    public FetchSingleTestWithImages(Context context, String testID, String studentID, IResponseListener responseListener) {
        this.context = context;
        this.studentId = studentID;
        this.testId = testID;
        mPreferences = context.getSharedPreferences("TestQuestions",
                Context.MODE_PRIVATE);
        this.responseListener = responseListener;

        // The downloader reports each finished image back through loadedComplete on this object.
        downLoader =  new ImageDownLoader(context, this,true, ""+testID);

    }


    /**
     * Leaves testId and the listener unset: the key-based methods need startFetchTest to assign
     * testId first, and loadedComplete then only counts downloads.
     */
    public FetchSingleTestWithImages(Context context, String studentID) {
        this.context = context;
        this.studentId = studentID;


        mPreferences = context.getSharedPreferences("TestQuestions",
                Context.MODE_PRIVATE);

        downLoader =  new ImageDownLoader(context, this,true, ""+testId);


    }

    /**
     * Stored under "Version"+testId for getInstrutionStatusWithVersion to compare against; commit
     * writes synchronously on the calling thread.
     */
    public void saveTestVersion(String version) {


        SharedPreferences.Editor preferencesEditor = mPreferences
                .edit();
        preferencesEditor.putString("Version" + testId,
                version);

        preferencesEditor.commit();

    }

    /**
     * Returns "NA" when nothing was saved, so any real incoming version differs from it and forces
     * a fresh instruction fetch.
     */
    public String getTestVersion() {

        return mPreferences.getString(
                "Version" + testId,
                "NA");


    }


    /**
     * Caches the raw instruction array under testId+"Instr"; getSavedInstruction returns null when
     * it is absent.
     */
    public void saveInstruction(String versionID) {

        SharedPreferences.Editor preferencesEditor = mPreferences
                .edit();

        preferencesEditor.putString(testId + "Instr", versionID);

        preferencesEditor.commit();

    }


    public String getSavedInstruction() {

        return mPreferences.getString(
                testId + "Instr",
                null);

    }


    /**
     * Caches the raw section array under "Section"+testId; setSectionValues writes it after every
     * parse that completes.
     */
    public void setSaveSection(String questionlistArray) {

        SharedPreferences.Editor preferencesEditor = mPreferences
                .edit();

        preferencesEditor.putString("Section" + testId, questionlistArray);

        preferencesEditor.commit();

    }

    public String getSavedSection() {
        String str = mPreferences.getString(
                "Section" + testId,
                null);

        return str;
    }


    /**
     * Caches a section's question array under testId followed by sectionId, e.g. test "12" and
     * section "7" give the key "127".
     */
    public void saveTest(String questionlistArray, String sectionId) {


        SharedPreferences.Editor preferencesEditor = mPreferences
                .edit();

        preferencesEditor.putString(testId + sectionId, questionlistArray);

        preferencesEditor.commit();

    }


    public String getSavedTest(String sectionId) {
        String str = mPreferences.getString(
                testId + sectionId,
                null);
        return str;
    }


    /**
     * Drops the cached section list and instruction but keeps the stored version, so if the
     * following instruction fetch fails, the version still differs and the next run tries again.
     */
    public void removeTestInst() {


        SharedPreferences.Editor preferencesEditor = mPreferences
                .edit();

        if (mPreferences.contains("Section" + testId)) {
            preferencesEditor.remove("Section" + testId);
        }
        if (mPreferences.contains(testId + "Instr")) {
            preferencesEditor.remove(testId + "Instr");
        }

        preferencesEditor.commit();


    }

    /**
     * Deletes cached questions, and any "SectionTest" entries, for each section in arrayList,
     * which must already be set; getTestSection calls it right after parsing new sections, so
     * those are the ones cleared.
     */
    public void removeTest() {


        SharedPreferences.Editor preferencesEditor = mPreferences
                .edit();


        for (TestSectionBean bean : arrayList) {
            if (mPreferences.contains(testId + bean.getId())) {
                preferencesEditor.remove(testId + bean.getId());
            }
            if (mPreferences.contains("SectionTest" + testId + bean.getId())) {
                preferencesEditor.remove("SectionTest" + testId + bean.getId());
            }
        }

        preferencesEditor.commit();

    }


    /**
     * Runs the whole fetch synchronously on the calling thread, which must not be the main thread
     * (the replies arrive there). Resetting isTestLoaded first keeps a previous run's result from
     * leaking into this one, and any exception yields false.
     */
    public boolean startFetchTest(String testID, String version) {


        this.testId = testID;
        this.version = version;

        try {
            // isFetchImages is not reset here, so section parsing in this run follows the previous
            // run's value until getTestSection overwrites it.
            isTestLoaded = false;
            totalDownloaded = 0;
            isFetchImages = this.doInBackground();

            return isTestLoaded;
        } catch (Exception e) {
            e.printStackTrace();
            return isTestLoaded;

        }

    }


    /**
     * Each step runs only if the one before succeeded, since the question step and the downloads
     * iterate the parsed section list. When an early step fails, nothing is downloaded.
     */
    public boolean doInBackground() {


        if (getInstrutionStatusWithVersion()) {
            boolean isSectionStatus = getSectionDataStatus();

            if (arrayList != null && arrayList.size() > 0 && isSectionStatus) {
                // Counts sections whose questions loaded; e.g. with 3 sections and 2 loaded,
                // tempCount is 2 and isTestLoaded stays false, though all three are still
                // attempted.
                int tempCount = 0;
                for (int i = 0; i < arrayList.size(); i++) {
                    boolean isAllTest = getAlltestSectionWise(arrayList.get(i).getId());
                    if (isAllTest)
                        tempCount = tempCount + 1;
                }

                if (tempCount == arrayList.size()) {
                    isTestLoaded = true;
                }


                if (imageUrls.size() > 0) {
                    isFetchImages = true;
                } else {
                    isFetchImages = false;
                }

                // Downloads start only after all question steps; a call that throws is logged and
                // the loop goes on with the next URL.
                for (String img : imageUrls) {
                    try {
                        downLoader.downloadImage(img, testId);

                    } catch (Exception e) {
                        System.out.println("1234 Exception = " + e);
                    }
                }


            }


        }
        return isFetchImages;

    }

    /**
     * Online, a known version that differs from the saved one forces a fetch that also stores the
     * version; otherwise the cached instruction is used, and it is fetched without storing a
     * version only if missing or unparsable. Offline, only a cached instruction that parses
     * counts.
     */
    private boolean getInstrutionStatusWithVersion() {
        if (Connection.getInstance(context).isOnline()) {


            boolean isInst = false;
            System.out.println("1989testVersion previous = " + getTestVersion());
            System.out.println("1989testVersion newone = " + version);
            // Example: saved "NA" and incoming "4" refetch; incoming "4" with "4" saved, or an
            // incoming "NA", take the cached path. A null version throws here.
            if (!version.equalsIgnoreCase("NA") && !version.equalsIgnoreCase(getTestVersion())) {
                removeTestInst();
                isInst = getTestInstruction(version);
            } else {
                String section = getSavedInstruction();
                System.out.println("1989testVersion section = " + section);
                if (section != null) {
                    try {
                        // An empty cached array parses to null, giving false without a refetch.
                        isInst = setInstructValues(section) != null;
                    } catch (JSONException e) {
                        isInst = getTestInstruction(null);
                        e.printStackTrace();
                    }

                } else {
                    isInst = getTestInstruction(null);
                }

            }

            return isInst;
        } else {


            String section = getSavedInstruction();
            if (section != null) {
                try {
                    if (setInstructValues(section) != null)
                        return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return false;


        }
    }

    private String getTestVersion1() {


        final String[] ss = {""};
        RestApiController.getInstance(context).get(context, "https://api.testservice.example/api/GetTestVersion?TestId=" + testId.trim(), new com.tech.restapi.IResponseListener() {

            @Override
            public void onSuccessResponse(JSONArray response) {

                if (response != null) {
                    ss[0] = response.toString();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                ss[0] = "NA";
            }
        });


        return ss[0];


    }


    private boolean getTestInstruction(final String version) {


        final boolean[] isInt = {false};
        // Set before the request, so the section step that follows refetches sections to match the
        // new instruction.
        isNew = true;

        StringBuilder Api = new StringBuilder();
        Api.append("https://api.testservice.example/api/");
        Api.append("GetTestInstruction");

        Api.append("?PartnerId=YOUR_PARTNER_ID&TestID=" + testId.trim() + "&StudentId=" + studentId);


        getAndWait(Api.toString(), new com.tech.restapi.IResponseListener() {

            @Override
            public void onSuccessResponse(JSONArray response) {
                try {
                    setInstructValues(response.toString());
                    // Only a non-empty array whose first object has all three fields is cached.
                    if (setInstructValues(response.toString()) != null)
                        saveInstruction(response.toString());

                    if (version != null) {
                        saveTestVersion(version);
                    }

                    // Reached for an empty array too, so the step succeeds though nothing was
                    // cached; an exception above skips this and leaves the version unsaved.
                    isInt[0] = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {


            }
        });


        return isInt[0];


    }

    /**
     * Returns the first element's Instruction, or null for an empty array; a malformed array or a
     * missing field throws JSONException, which callers handle by refetching when online or
     * failing when offline.
     */
    private String setInstructValues(String response) throws JSONException {


        JSONArray jsonArr = new JSONArray(response);


        if (jsonArr.length() > 0) {

            JSONObject jsonObj = jsonArr.getJSONObject(0);

            // Read to validate that the required fields are present
            jsonObj.getString("TestId");
            jsonObj.getString("TestName");
            String testInstru = jsonObj.getString("Instruction");

            return testInstru;

        }

        return null;

    }

    /**
     * Online, sections come from the cache only while isNew is false and a parsable copy exists;
     * otherwise getTestSection refetches. Offline, a parsable cached copy is required.
     */
    private boolean getSectionDataStatus() {
        if (Connection.getInstance(context).isOnline()) {
            // Starts true, so an empty cached list passes here; doInBackground then stops at its
            // size check.
            boolean isSection = true;

            if (!isNew) {
                String section = getSavedSection();


                if (section != null) {
                    try {
                        setSectionValues(section);
                    } catch (JSONException e) {
                        isSection = getTestSection();
                        e.printStackTrace();
                    }

                } else {
                    isSection = getTestSection();
                }
            } else {
                isSection = getTestSection();
            }

            return isSection;

        } else {

            String section = getSavedSection();
            if (section != null) {
                try {
                    setSectionValues(section);
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return false;
        }


    }

    /**
     * Parsing also writes: it replaces arrayList, refills imageUrls and saves the raw text again,
     * even when that text came from the cache.
     */
    private void setSectionValues(String response) throws JSONException {

        JSONArray jsonArr = new JSONArray(response);
        imageUrls.clear();

        arrayList = new ArrayList<TestSectionBean>();
        // A missing field throws partway through, leaving arrayList with only the earlier sections
        // and the cache untouched, since setSaveSection runs only after the loop.
        for (int i = 0; i < jsonArr.length(); i++) {

            JSONObject jsonObj = jsonArr.getJSONObject(i);
            TestSectionBean testBean = new TestSectionBean();

            String id = jsonObj.getString("ID");
            String name = jsonObj.getString("Name");
            String instruction = jsonObj.getString("Instruction");

            testBean.setId(id);
            testBean.setName(name);
            testBean.setInstruction(instruction);

            arrayList.add(testBean);


            // Image URLs are requested for sections just fetched (getTestSection sets
            // isFetchImages), and for cached ones only when the previous run queued any.
            if (Connection.getInstance(context).isOnline() && isFetchImages) {


                // getAndWait hands replies to listeners on the calling thread, so this nested
                // request, also made from inside getTestSection's listener, blocks the worker
                // thread and not the main one.
                getImagesURLBySectionID(jsonObj.getString("ID"));

            }
        }


        setSaveSection(response);

    }

    /**
     * Appends every ImgUrl in the reply to imageUrls; a missing field throws and stops this
     * section's remaining URLs but keeps the earlier ones, and an error reply adds nothing.
     */
    private void getImagesURLBySectionID(String sectionid_) {

        StringBuilder Api = new StringBuilder();
        Api.append("https://api.testservice.example/api/");
        Api.append("GetImageUrlBySectionId");

        Api.append("?PartnerId=YOUR_PARTNER_ID&SectionId=" + sectionid_);


        getAndWait(Api.toString(), new com.tech.restapi.IResponseListener() {

            @Override
            public void onSuccessResponse(JSONArray response) {
                try {

                    for (int i = 0; i < response.length(); i++) {

                        JSONObject object = response.getJSONObject(i);
                        if (object.getString("ImgUrl") != null)
                            imageUrls.add(object.getString("ImgUrl"));

                    }

                } catch (Exception e) {
                    System.out.println("exception fetch images = " + e);
                    e.printStackTrace();

                }
            }

            @Override
            public void onErrorResponse(String error) {

            }
        });


    }

    private boolean getTestSection() {


        final boolean[] isSection = {false};
        StringBuilder Api = new StringBuilder();
        Api.append("https://api.testservice.example/api/");
        Api.append("GetTestSection");

        Api.append("?PartnerId=YOUR_PARTNER_ID&TestID=" + testId.trim() + "&StudentId=" + studentId);


        getAndWait(Api.toString(), new com.tech.restapi.IResponseListener() {

            @Override
            public void onSuccessResponse(JSONArray response) {
                // Set before parsing so setSectionValues fetches image URLs for every freshly
                // fetched section.
                isFetchImages = true;
                try {

                    setSectionValues(response.toString());

                    // Runs after parsing, so arrayList already holds the new sections and their
                    // cached questions are deleted; the question step then finds no cache and
                    // fetches them when online.
                    removeTest();
                    isSection[0] = true;

                } catch (Exception e) {
                    System.out.println("exception getSection = " + e);
                    e.printStackTrace();

                    isSection[0] = false;
                }
            }

            @Override
            public void onErrorResponse(String error) {
                isSection[0] = false;
            }
        });


        return isSection[0];


    }

    /**
     * Online, Online_ExamActivity.isNew forces a fetch, otherwise a cached array is used when it
     * parses; offline, a cached non-empty array is required.
     */
    private boolean getAlltestSectionWise(String sectionId) {
        if (Connection.getInstance(context).isOnline()) {

            boolean isTest = false;

            if (Online_ExamActivity.isNew) {

                isTest = getTestQuestions(sectionId);

            } else {
                String sections = getSavedTest(sectionId);
                if (sections != null) {
                    try {
                        JSONArray array = new JSONArray(sections);
                        // A cached empty array gives false here without a refetch.
                        isTest = array.length() > 0;
                    } catch (JSONException e) {
                        isTest = getTestQuestions(sectionId);
                        e.printStackTrace();
                    }

                } else {
                    isTest = getTestQuestions(sectionId);
                }
            }

            return isTest;
        } else {

            String sections = getSavedTest(sectionId);
            if (sections != null) {
                try {
                    JSONArray array = new JSONArray(sections);
                    if (array.length() > 0)
                        return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return false;
        }


    }


    private boolean getTestQuestions(final String sectionId) {


        final boolean[] isTest = {false};
        StringBuilder Api = new StringBuilder();
        Api.append("https://api.testservice.example/api/");
        Api.append("GetTestQuestions");

        Api.append("?PartnerId=YOUR_PARTNER_ID&TestID=" + testId.trim() + "&SectionId=" + sectionId + "&StudentId=" + studentId);


        getAndWait(Api.toString(), new com.tech.restapi.IResponseListener() {

            @Override
            public void onSuccessResponse(JSONArray response) {
                try {

                    // An empty reply is not cached but still counts as success, so a later run
                    // that checks the cache fetches this section again.
                    if (response.length() > 0) {

                        saveTest(response.toString(), sectionId);

                    }

                    isTest[0] = true;


                } catch (Exception e) {
                    e.printStackTrace();
                    isTest[0] = false;
                }
            }

            @Override
            public void onErrorResponse(String error) {
                isTest[0] = false;
            }
        });


        return isTest[0];


    }


    /**
     * Sends a get and waits for its reply, which Volley delivers on the main thread, then hands it
     * to the listener on the calling thread, so that what the listener sets is there when the
     * caller reads it. Of the two error calls the first is handed on.
     */
    private void getAndWait(String url, com.tech.restapi.IResponseListener listener) {
        // Counted down by the first recorded reply; reply then holds either the JSONArray or the
        // error string.
        final CountDownLatch replied = new CountDownLatch(1);
        final Object[] reply = new Object[1];
        RestApiController.getInstance(context).get(url, new com.tech.restapi.IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                reply[0] = response;
                replied.countDown();
            }

            @Override
            public void onErrorResponse(String error) {
                if (replied.getCount() > 0) {
                    reply[0] = error;
                    replied.countDown();
                }
            }
        });
        try {
            // If interrupted before any reply, reply[0] is still null, so the listener gets
            // onErrorResponse(null); the interrupt flag is restored for the caller.
            replied.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (reply[0] instanceof JSONArray) {
            listener.onSuccessResponse((JSONArray) reply[0]);
        } else {
            listener.onErrorResponse((String) reply[0]);
        }
    }


    /**
     * Called by the downloader for each finished image. The listener hears only when the count
     * equals imageUrls.size(), e.g. on the third of three URLs; with no URLs queued nothing is
     * downloaded and nothing is reported from here.
     */
    @Override
    public void loadedComplete(String loadUrlString) {
        totalDownloaded++;
        System.out.println("1989String Urls downloaded = " + loadUrlString + "  totalDownloaded = " + totalDownloaded);
        if (totalDownloaded == imageUrls.size() && responseListener != null) {
            if (isTestLoaded)
                responseListener.onSuccess(testId);
            else
                responseListener.onError(testId);

            System.out.println("1989inside completeString Urls downloaded =  " + loadUrlString + "  totalDownloaded = " + totalDownloaded);
        }
    }


}
