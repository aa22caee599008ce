/*
 * Collects the app's shared helpers: the server endpoint URLs and numeric codes, device
 * identification, a notification registration POST, storage folders, file read/write, image
 * saving, screen-size caching, input checks and small UI actions. Device identity comes from
 * getDeviceid, which tries ANDROID_ID and falls back to getMacAddress; getMacAddress in turn tries
 * the wlan0 interface and then the sysfs address file. Every folder helper uses the same rule: a
 * folder under the app-name directory on external storage when it is mounted, otherwise the app
 * cache directory. Test question data is kept in one "TestQuestions" folder that setTestFileData,
 * getTestFileData, isTestFileExist and deleteTestFileData each locate on their own. getWidth and
 * getHeight share the static Measuredwidth and Measuredheight fields as a cache that is filled on
 * the first call.
 */
package com.zalvitec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.payu.gpay.R;
import com.zalvitec.Bean.MobileDataModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CommonUtils {

    /**
     * Most constants here are absolute endpoint URLs on a few backend hosts; the name after "api/"
     * is the server method being called.
     */
    public static final String METHOD_INSERTQODRESPONSE = "http://rest.mainbackend.example/api/InsertQODResponce";
    public static final String METHOD_GETGETQODQUESTIONCLASS = "http://rest.mainbackend.example/api/GetGetQODQuestionClass";
    public static final String METHOD_GETLISTOFQODTABS = "http://rest.mainbackend.example/api/GetListOfQODTabs";
    public static final String METHOD_UPDATE4USERACTIVATION = "http://rest.mainbackend.example/api/VerifyOTPAndActivateStudent";
    public static final String METHOD_REQUESTFORGOTPASSWORD = "http://rest.mainbackend.example/api/RequestForgetPassword";
    public static final String METHOD_UNLOCK_REQUEST = "http://rest.mainbackend.example/api/InsertUnlockRequest";

    public static final String METHOD_GETTESTPACKAGELIST="http://rest.mainbackend.example/api/GetListOfTestPackageForAndroid";
    public static final String METHOD_GETESTNAMEDETAIOFPACKAGE="http://rest.mainbackend.example/api/GetTestNamedetailbyTestpackageIdForAndroid";
    public static final String METHOD_GETTESTVERSION="http://rest.mainbackend.example/api/GetTestVersion";

    public static final String METHOD_TESTLIST="http://rest.mainbackend.example/api/GetTestListForMobileAppNew";
    public static final String METHOD_GETTESTSECTION="http://rest.mainbackend.example/api/GetTestSection";
    public static final String METHOD_GETTESTQUESTIONS="http://rest.mainbackend.example/api/GetTestQuestions";
    public static final String METHOD_GETTESTINSTRUCTION="http://rest.mainbackend.example/api/GetTestInstruction";
    public static final String METHOD_SUBMITTESTNEW="http://rest.mainbackend.example/api/SubmitTestNew";
    public static final String METHOD_GETQUESTIONANALYSIS="http://rest.mainbackend.example/api/GetQuestionAnalysis";
    public static final String METHOD_GETTESTSECTIONWISESUMMARY="http://rest.mainbackend.example/api/GetTestSectionWiseSummary";
    public static final String METHOD_GETTESTRESPONSE="http://rest.mainbackend.example/api/GetStudentTestResponse";
    public static final String METHOD_MANAGESTUDENTLOGIN="http://rest.mainbackend.example/api/ManageAndroidStudentLoginDetail";
    public static final String METHOD_CHAPTERLIST="http://rest.mainbackend.example/api/GetChapterDetailAsPerEbookletForAndroid";
    public static final String GETBOOKLETVERSION="http://rest.mainbackend.example/api/GetEookletChapterVersion";
    public static final String METHOD_BOOKLETVERSION="http://rest.mainbackend.example/api/GetEookletVersion";
    public static final String GETCHAPTERCONTENTVERSION="http://rest.mainbackend.example/api/GetChapterContentVersion";
    public static final String METHOD_AUTHENTICATE="http://rest.mainbackend.example/api/Authenticate";

    public static final String METHOD_BOOKLETLIST="http://rest.mainbackend.example/api/GetEBookLetDetailForAndroid";
    public static final String METHOD_VIDEOLIST="http://rest.mainbackend.example/api/GetVideoListOfChapterContent";
    public static final String METHOD_SAVETESTRESPONSE="http://rest.mainbackend.example/api/SaveTestResponse";
    public static final String METHOD_PROFILEVERSION ="http://rest.mainbackend.example/api/GetProfileVersion";
    public static final String METHOD_COURSELIST ="http://rest.mainbackend.example/api/GetCourseForStudentReg";
    public static final String METHOD_STUDENTREGISTRATION="http://rest.mainbackend.example/api/StudentRegistrationWithCourse";

    public static final String METHOD_RESULTLIST = "http://rest.mainbackend.example/api/GetResultListForMobileApp";
    public static final String METHOD_CONTENTDESCBYCHAPTERID = "http://rest.mainbackend.example/api/GetContentDescriptionAsPerContentId";
    public static final String METHOD_GETNOTIFICATION = "http://rest.mainbackend.example/api/GetNotification";
    public static final String METHOD_GETCONTENTBYCHAPTERID ="http://rest.mainbackend.example/api/GetContentByChapterid";
    /**
     * This constant and the three after it hold only a method name, not a full URL, unlike the
     * absolute constants around them.
     */
    public static final String METHOD_GET_ALL_PACKAGES = "GetPackageForAndroid";
    public static final String METHOD_GET_CART_DETAILS = "GetCartDetail";
    public static final String METHOD_Add_to_Cart_PACKAGES = "AddToCartPackage";
    public static final String METHOD_REMOVE_PACKAGE_FROM_CART = "RemovePackageFromCart";

    public static final String METHOD_GENERATE_ORDER_NO ="http://rest.mainbackend.example/api/GenerateOrderNoPayUmoneyWithPayUBiz";
    public static final String METHOD_UPDATE_ORDER_AFTER_PAYMENT = "http://rest.mainbackend.example/api/UpdateOrderAfterPayment";
    public static final String GET_RESULT_LIST_BY_PACKAGE_ID="http://rest.mainbackend.example/api/GetResultListByPackageID";
    /**
     * Ends with a slash, so a file name can be appended directly to form a full address.
     */
    public static final String GET_IMAGES_URL = "http://files.boardhub.example/Content/Attachment/";

    public static final String METHOD_FEE_RECORD = "GetFeePaidDueDetail";
    public static final String METHOD_UPDATE_READ_STATUS ="http://rest.mainbackend.example/api/UpdateReadStatusForAndroid";
    public static final String METHOD_DEVICEGCM = "http://rest.mainbackend.example/api/InsertDeviceGCMRel";

    public static final String REGISTRATIONNOTIFNEW="http://rest.mainbackend.example/api/RegisterNotification";

    /**
     * Fixed int codes. The shown code only declares them and never compares against them.
     */
    public static final int LOGOUT_ID = 189;
    public static final int SHARE_ID = 988;


    /**
     * Returns the Wi-Fi MAC address. The value from WifiInfo is used directly unless it equals
     * marshmallowMacAddress. In that case the wlan0 interface is tried, and then the sysfs file.
     * If reading fails with an exception, the method logs it and returns the placeholder constant
     * itself.
     */
    private   static  String getMacAddress(Context context) {
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        // Starts empty and is only returned from the fallback branch, after one of the two lookups
        // has replaced it.
        String macA = "";
        // newer Android versions report a fixed placeholder instead of the real address
        if(wifiInfo.getMacAddress().equals(CommonUtils.marshmallowMacAddress)) {
            try {
                macA = getAdressMacByInterface();
                // getAdressMacByInterface returns null only when no wlan0 interface was found or
                // enumeration threw. An empty string means wlan0 exists without a hardware
                // address, and that empty string is returned as the result.
                if(macA != null) {
                    return macA;
                } else {
                    macA = getAddressMacByFile(wifiMan);
                    return macA;
                }
            } catch (IOException e) {
                // Each exception is logged, and control falls through to returning the placeholder
                // below.
                Log.e("MobileAccess", "Erreur lecture propriete Adresse MAC");
            } catch (Exception e) {
                Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
            }
        } else {
            return wifiInfo.getMacAddress();
        }
        return CommonUtils.marshmallowMacAddress;
    }
    /**
     * Scans all network interfaces for one named wlan0, ignoring case, and formats its hardware
     * address as colon-separated uppercase hex.
     */
    private static String getAdressMacByInterface(){
        try{
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        // The interface exists but reports no address, so an empty string is
                        // returned instead of null. This keeps the caller from falling back to the
                        // file.
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two hex digits plus a colon. For example, bytes 10 and
                        // 255 give "0A:FF:".
                        res1.append(String.format("%02X:",b));
                    }

                    if (res1.length() > 0) {
                        // Drops the trailing colon, so "0A:FF:" becomes "0A:FF". The length check
                        // covers an empty address array.
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        }catch (Exception e) {
            Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
        }
        // Reached when no interface is named wlan0 or enumeration threw. The caller treats null as
        // the signal to try the file.
        return null;
    }

    // Wi-Fi is switched on while the address file is read, then set back to its former state
    private static String getAddressMacByFile(WifiManager wifiMan) throws Exception {
        // The file is read with convertStreamToString, so a multi-line file would keep its
        // newlines in the result.
        String ret;
        int wifiState = wifiMan.getWifiState();
        wifiMan.setWifiEnabled(true);
        try {
            File fl = new File(CommonUtils.fileAddressMac);
            FileInputStream fin = new FileInputStream(fl);
            try {
                ret = convertStreamToString(fin);
            } finally {
                fin.close();
            }
        } finally {
            // Wi-Fi is left on afterwards only if the earlier state was exactly
            // WIFI_STATE_ENABLED. Any other earlier state, including one still switching on, ends
            // with Wi-Fi turned off.
            boolean enabled = WifiManager.WIFI_STATE_ENABLED == wifiState;
            wifiMan.setWifiEnabled(enabled);
        }
        return ret;
    }

    /**
     * Reads a server date such as "2024-01-10T09:00:00.250", with its milliseconds when present
     * and without them otherwise.
     */
    public static Date parseServerDate(String text) throws ParseException {
        // A new SimpleDateFormat is built on each call, since that class keeps mutable state and
        // cannot be shared across threads. Text without the fractional part fails this first
        // pattern and is retried below.
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).parse(text);
        } catch (ParseException pe) {
            // If this second pattern also fails, its ParseException reaches the caller.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(text);
        }
    }

    /**
     * Returns the Settings.Secure ANDROID_ID for the device. It uses the Wi-Fi MAC address only
     * when that ID is null, empty or the literal text "null".
     */
    public static String getDeviceid(Context context) {
        String deviceId = Settings.Secure.getString(
                context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        if(deviceId==null||deviceId.equalsIgnoreCase("")||deviceId.equalsIgnoreCase("null")) {
            try {
                // Any exception from the MAC lookup is swallowed, so the original null or empty ID
                // is returned unchanged.
                deviceId = getMacAddress(context);
            } catch (Exception e) {
            }
        }
        return deviceId;
    }

    /**
     * Registers the device by sending a POST with no body. All data travels as path segments of
     * the URL. The raw response body is returned as a string.
     */
    public static String registerMobile1(MobileDataModel userBean) throws ClientProtocolException, IOException {
        String result;

        // Only model, brand and email are passed through Uri.encode. String.valueOf turns a null
        // among them into the text "null". Partner ID, device ID and mobile are inserted as they
        // are.
        String url = "http://legacy.mainbackend.example/RestServiceImpl.svc/RegisterNotification/" + userBean.getPartenerId()
                + "/" + userBean.getDeviceId() + "/" + Uri.encode(String.valueOf(userBean.getModel()))
                + "/" + Uri.encode(String.valueOf(userBean.getBrand())) + "/" + userBean.getMobile() + "/" + Uri.encode(String.valueOf(userBean.getEmail()));

        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 20000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        // A new client is built for each call with 20-second connect and read timeouts.
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        try {
            HttpPost httppost = new HttpPost(url);
            HttpResponse httpResponse = httpclient.execute(httppost);

            result = EntityUtils.toString(httpResponse.getEntity());
        } finally {
            // Runs even when execute throws, so each call's connections are released before the
            // exception propagates.
            httpclient.getConnectionManager().shutdown();
        }
        Log.e("XXX", result);

        return result;
    }

    /**
     * Joins the lines of the stream with no separator, so lines "a" and "b" give "ab". It also
     * closes the stream.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        Log.i("Result", result);
        return result;

    }
    public static final String APPVERSIONSTATUS="http://rest.mainbackend.example/api/GetAppVersionStatus";
    /**
     * sysfs file read by getAddressMacByFile when the interface lookup finds nothing.
     */
    private static final String fileAddressMac = "/sys/class/net/wlan0/address";
    /**
     * Compared against the WifiInfo value in getMacAddress. It is also that method's return value
     * when the fallback lookups throw.
     */
    private static final String marshmallowMacAddress = "02:00:00:00:00:00";
    /**
     * Cached display size in pixels, shared by getWidth and getHeight. Zero means it has not been
     * measured yet, and both fields are always set together.
     */
    public static int Measuredwidth =0;
    public static int Measuredheight =0;
    public static final String UPDATEPROFILEPIC="http://rest.mainbackend.example/api/UpdateStudentImageObject";

    public static final String METHOD_GETPOSTREPLYBYTHREADID="http://rest.boardhub.example/api/GetPostReplyByThreadId";
    public static final String METHOD_GETPACKAGELISTASPERPACKAGESTRCTURE="http://rest.mainbackend.example/api/GetPackageListAsPerPackageStructure";
    public static final String METHOD_SET_PROFILE_IMAGE = "http://rest.mainbackend.example/api/SetUserProfileImage";
    public static final String METHOD_RECENTTHREAD="http://rest.boardhub.example/api/GetAllRecentThreads";
    public static final String METHOD_SCHEDULELIST="http://rest.mainbackend.example/api/GetStudentTimeTableDataObject";
    public  static final String METHOD_STUDENT_DETAILS="http://rest.mainbackend.example/api/GetStudentProfileDetails";
    public static final String METHOD_RECENT_ACTIVITY_THREAD="http://rest.boardhub.example/api/GetAllRecentThreadActivity";
    public static final  String METHOD_MYTHREAD="http://rest.boardhub.example/api/GetAllThreadsOfUser";
    public  static final String METHOD_VALIDATEUSERINFO="http://rest.boardhub.example/api/ValidateUserInfo";
    public static final  String METHOD_MANAGETHREAD="http://rest.boardhub.example/api/PostManageThread";
    public static final String METHOD_GESUBTCATEGORY="http://rest.boardhub.example/api/GetSubCategory";
    public static final String METHOD_GETCATEGORY="http://rest.boardhub.example/api/GetCategory";
    public static final String METHOD_MANAGEPOST="http://rest.boardhub.example/api/managepost";
    public static final String METHOD_LIKEPOST="http://rest.boardhub.example/api/likepost";
    public static final String METHOD_REPORYABUSE="http://rest.boardhub.example/api/reportabuse";
    public static final  String METHOD_AllTHREAD="http://rest.boardhub.example/api/GetAllThreads";
    public static final String METHOD_CATEGORYID ="CategoryId";
    public static final String METHOD_INSERTFEEDBACKDETAILS="http://rest.mainbackend.example/api/InsertFeedBackDetail";
    public static final String METHOD_STUDENTGCM="http://rest.mainbackend.example/api/StudentFCMAuthentication";
    public static final String METHOD_GETIMAGEURLBYSECTIONID="http://rest.mainbackend.example/api/GetImageUrlBySectionId";
    public static final String METHOD_GETIMAGEURLBYCONTENTID="http://rest.mainbackend.example/api/GetImageUrlByContentId";
    public static final String METHOD_GETPACKAGESTRUCTUREASPERPARENTID="http://rest.mainbackend.example/api/GetPackageStructureAsPerParentId";

    private static final String REST_API_MAIN_URL = "http://rest.boardhub.example/api/";
    public static final String REST_API = "http://rest.mainbackend.example/api/";
    public static final String PROFILEPICNAME = "UserProfile";
    /**
     * Type codes stored as strings, not ints.
     */
    public static final String RESULT_TYPE ="1";
    public static final String TEST_TYPE ="2";
    /**
     * Thread list selectors. The numbers do not follow declaration order: All_THREADS is 2 and
     * MY_THREADS is 3.
     */
    public static final int RECENT_THREADS=1;
    public static final int MY_THREADS=3;
    public static final int All_THREADS=2;
    public static final int RECENTACTIVITY_THREADS=4;
    public static final int IMAGEDIVIDER = 200;
    public static final String TYPE_BOOKMARK_RESULT = "typeresult";
    /**
     * Holds the same URL as METHOD_STUDENT_DETAILS.
     */
    public static final String METHOD_GETSTUDENTPROFILEDETAILS="http://rest.mainbackend.example/api/GetStudentProfileDetails";
    public static final String METHOD_STUDENT_TIME_TABLE="http://rest.mainbackend.example/api/GetStudentTimeTableData";
    public static final String METHOD_GETRESULTSUMMARYDATA="http://rest.mainbackend.example/api/GetResultSummaryData";
    /**
     * Distinct codes from 1 to 4, one for each screen named in the constant.
     */
    public static final int AD_FROM_TEST_LIST = 1;
    public static final int AD_FROM_SUBMIT_TEST = 2;
    public static final int AD_FROM_BOOKLET_CONTENT = 3;
    public static final int AD_FROM_RESULT_LIST = 4;



    /**
     * Returns the ProfilePic folder under the app-name directory on external storage, or the cache
     * directory when storage is not mounted. The folder is created when missing.
     */
    public static File getProfileFilePath(Context context) {
        File fi = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fi = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_name) + "/ProfilePic");
        } else {
            fi = context.getCacheDir();
        }
        if (!fi.exists()) {
            fi.mkdirs();
        }
        return fi;
    }

    /**
     * Saves the bitmap as "UserProfile.<imageType>" in the given folder, replacing any earlier
     * file. It returns the absolute path, or "NA" if writing failed.
     */
    public static String saveImageToSD(Bitmap bmp, File foloderPath, String imageType) {

        String imagePath = "";
        File file = new File(foloderPath, PROFILEPICNAME + "." + imageType);
        if(file.exists()){
            file.delete();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            // The type check ignores case, so "PNG" and "png" both produce PNG. Any other type,
            // such as "jpg", produces JPEG data under a file named UserProfile.jpg.
            if (imageType.equalsIgnoreCase("png")) {
                // Lossless PNG ignores the quality value of 90, which only affects the JPEG
                // branch.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, fOut);

            } else {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fOut);

            }
            fOut.flush();
            fOut.close();
        } catch (Exception e1) {
            e1.printStackTrace();
            // Closes the stream only if it was opened before the failure, and ignores any error
            // from that close.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
            return "NA";
        }
        imagePath = file.getAbsolutePath();
        return imagePath;
    }

    /**
     * Returns the display width in pixels. It measures only while the cache is 0 and stores both
     * width and height, so a later getHeight call needs no new measurement.
     */
    public static  int getWidth(Context mContext){
        if(Measuredwidth>0){
            return Measuredwidth;
        }
        Point size = new Point();
        // The Context must be an Activity, or the casts below throw ClassCastException. API 13 and
        // above use Display.getSize. Older versions use the deprecated getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            ((Activity) mContext).getWindowManager().getDefaultDisplay()
                    .getSize(size);
            Measuredwidth = size.x;
            Measuredheight = size.y;
        } else {
            Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            Measuredwidth = d.getWidth();
            Measuredheight = d.getHeight();
        }
        return Measuredwidth;
    }


    /**
     * Mirror of getWidth that returns the height. Whichever of the two is called first fills both
     * cached fields. Later calls return those first values without measuring again.
     */
    public static  int getHeight(Context mContext){
        if(Measuredheight>0){
            return Measuredheight;
        }
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            ((Activity) mContext).getWindowManager().getDefaultDisplay()
                    .getSize(size);
            Measuredwidth = size.x;
            Measuredheight = size.y;
        } else {
            Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            Measuredwidth = d.getWidth();
            Measuredheight = d.getHeight();
        }
        return Measuredheight;
    }




    /**
     * Checks the whole string against the platform e-mail pattern, not a substring of it.
     */
    public static boolean isValidEmail(String email) {

        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();

    }

    /**
     * Whole-string match against the platform phone-number pattern, which allows digits and common
     * separators.
     */
    public static boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }


    /**
     * The parent value is appended to "Content" with no separator, so it must start with "/" to
     * form a subfolder. For example, "/7" gives ".../.Test/Content/7", while "7" gives a sibling
     * folder ".../.Test/Content7".
     */
    public static File getTestFileContentPath(Context context, String parent) {
        File fi = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // A folder name starting with a dot is hidden by the usual Unix naming convention.
            fi = new File(Environment.getExternalStorageDirectory(), context
                    .getResources()
                    .getString(R.string.app_name) + "/.Test/Content"+parent);

        } else {
            fi = context.getCacheDir();
        }

        if (!fi.exists()) {
            fi.mkdirs();
        }
        return fi;
    }

    /**
     * Returns the visible "Test" folder, which is different from the dot-prefixed ".Test" tree
     * used for content.
     */
    public static File getTestFilePath(Context context) {
        File fi = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            fi = new File(Environment.getExternalStorageDirectory(), context
                    .getResources()
                    .getString(R.string.app_name) + "/Test");

        } else {
            fi = context.getCacheDir();
        }

        if (!fi.exists()) {
            fi.mkdirs();
        }
        return fi;
    }

    /**
     * Same folder that getTestFileContentPath returns for an empty parent string.
     */
    public static File getContentImageFilePath(Context context) {
        File fi = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            fi = new File(Environment.getExternalStorageDirectory(), context
                    .getResources()
                    .getString(R.string.app_name) + "/.Test/Content");

        } else {
            fi = context.getCacheDir();
        }

        if (!fi.exists()) {
            fi.mkdirs();
        }
        return fi;
    }

    /**
     * Writes the text to parent/filename, replacing any earlier contents. Any IOException is
     * swallowed silently. Note the argument order (File, contents, name); the all-String overload
     * below takes (contents, name, folder).
     */
    public static void writeStringAsFile(final File parent, final String fileContents, final String filename) {
        try {
            File outputFile = new File(parent, filename);
            // The result of createNewFile does not matter, because FileWriter truncates an
            // existing file or creates a missing one anyway.
            outputFile.createNewFile();
            FileWriter out = new FileWriter(outputFile);
            try {
                out.write(fileContents);
            } finally {
                out.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Reads every line and joins them with "\n", adding no trailing newline. Lines "a" and "b"
     * give "a\nb", and empty input gives "". Closing the reader also closes the given stream.
     */
    public static String convertStreamToString(InputStream is)
            throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        boolean firstLine = true;
        String line;
        while ((line = reader.readLine()) != null) {
            if (firstLine) {
                sb.append(line);
                firstLine = false;
                continue;
            }
            sb.append("\n");
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Reads a whole file through convertStreamToString, so line breaks are kept as "\n". A missing
     * file throws FileNotFoundException, which is an IOException.
     */
    public static String getStringFromFile(String filePath) throws IOException {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        // Make sure you close all streams.
        fin.close();
        return ret;
    }

    /**
     * Same newline-keeping read as getStringFromFile, but it returns null on any IOException,
     * including a missing file.
     */
    public static String readStringAsFile(final File parent, final String filename) {
        try {
            return getStringFromFile(new File(parent, filename).getAbsolutePath());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Deletes one file from the TestQuestions folder. Unlike the other TestQuestions helpers, it
     * does not create the folder, and an absent file is simply skipped.
     */
    public static void deleteTestFileData(Context context, String filename) {
        File fi = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            fi = new File(Environment.getExternalStorageDirectory(), context.getResources()
                    .getString(R.string.app_name) + "/TestQuestions");
        } else {
            fi = context.getCacheDir();
        }

        File folder = fi;
        File file = new File(folder, filename);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Same mounted-or-cache rule as the other folder helpers, but it returns the absolute path as
     * a String instead of a File.
     */
    public static String getMainFolderPath(Context context) {
        File fi = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            fi = new File(
                    Environment.getExternalStorageDirectory()
                            + "/"
                            + context.getResources().getString(
                            R.string.app_name));
        } else {
            fi = context.getCacheDir();
        }

        if (!fi.exists()) {
            fi.mkdirs();
        }
        return fi.getAbsolutePath();
    }

    /**
     * Hidden ".StudyMaterial" folder. It is separate from the visible "Studymaterial" folder
     * returned by getstudymaterialFile.
     */
    public static File getStudymaterialFilePath(Context context) {
        File fi = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            fi = new File(Environment.getExternalStorageDirectory(), context
                    .getResources()
                    .getString(R.string.app_name) + "/.StudyMaterial");

        } else {
            fi = context.getCacheDir();
        }

        if (!fi.exists()) {
            fi.mkdirs();
        }
        return fi;
    }

    /**
     * Hidden ".priFolder" folder under the app-name directory, created when missing.
     */
    public static File getImageFilePath(Context context) {
        File fi = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            fi = new File(Environment.getExternalStorageDirectory(), context
                    .getResources()
                    .getString(R.string.app_name) + "/.priFolder");

        } else {
            fi = context.getCacheDir();
        }

        if (!fi.exists()) {
            fi.mkdirs();
        }
        return fi;
    }

    /**
     * Hidden ".qodwebview" folder under the app-name directory, created when missing.
     */
    public static File getWebviewImageFilePath(Context context) {
        File fi = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            fi = new File(Environment.getExternalStorageDirectory(), context
                    .getResources()
                    .getString(R.string.app_name) + "/.qodwebview");

        } else {
            fi = context.getCacheDir();
        }

        if (!fi.exists()) {
            fi.mkdirs();
        }
        return fi;
    }

    /**
     * Visible "Notification" folder under the app-name directory, created when missing.
     */
    public static File getNotificationFilePath(Context context) {
        File fi = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            fi = new File(Environment.getExternalStorageDirectory(), context
                    .getResources()
                    .getString(R.string.app_name) + "/Notification");

        } else {
            fi = context.getCacheDir();
        }

        if (!fi.exists()) {
            fi.mkdirs();
        }
        return fi;
    }

    /**
     * Visible "Studymaterial" folder. The name differs in case and leading dot from the one used
     * by getStudymaterialFilePath.
     */
    public static File getstudymaterialFile(Context context) {
        File fi = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            fi = new File(Environment.getExternalStorageDirectory(), context
                    .getResources()
                    .getString(R.string.app_name) + "/Studymaterial");

        } else {
            fi = context.getCacheDir();
        }

        if (!fi.exists()) {
            fi.mkdirs();
        }
        return fi;
    }
    /**
     * Hides the soft keyboard for the window that holds the given view. The view must be attached,
     * since its window token identifies that window.
     */
    public static void hidekeyboard(Context context,View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    public static void showKeyBoard(Context ctx){
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            // toggleSoftInput switches the keyboard's current state, so it hides the keyboard if
            // it is already showing.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Case-sensitive substring test. An empty s2 always gives true, because every string contains
     * "".
     */
    public static boolean checkSearchString(String s1,String s2){
        if (s1.contains(s2)){
            return true;
        }
        return false;
    }

    public static void showAlertDialog(Context context,String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With cancel disabled, the back button and outside touches leave the dialog open. Only
        // the OK button closes it.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Writes test data into the TestQuestions folder, creating the folder first. getTestFileData
     * reads it back by the same file name.
     */
    public static void setTestFileData(Context context, String fileName,
                                       String fileData) {
        try {
            File fi = null;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                fi = new File(Environment.getExternalStorageDirectory(), context.getResources()
                        .getString(R.string.app_name) + "/TestQuestions");
            } else {
                fi = context.getCacheDir();
            }

            if (!fi.exists()) {
                fi.mkdirs();
            }
            // Calls the all-String overload, with contents first, name second and folder path
            // last.
            writeStringAsFile(fileData, fileName, fi.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates or truncates folderPath/fileName and writes the text. IOExceptions are swallowed, so
     * the caller cannot tell whether the write succeeded.
     */
    public static void writeStringAsFile(final String fileContents, final String fileName, final String folderPath) {
        try {
            File outputFile = new File(folderPath, fileName);
            outputFile.createNewFile();
            FileWriter out = new FileWriter(outputFile);
            out.write(fileContents);
            out.close();
        } catch (IOException e) {
        }
    }

    /**
     * Reads a file written by setTestFileData, or null if it is missing. The overload used drops
     * line breaks, so saved text "a\nb" comes back as "ab". The folder is created as a side
     * effect.
     */
    public static String getTestFileData(Context context, String filename) {
        File fi = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            fi = new File(Environment.getExternalStorageDirectory(), context
                    .getResources()
                    .getString(R.string.app_name) + "/TestQuestions");
        } else {
            fi = context.getCacheDir();
        }

        if (!fi.exists()) {
            fi.mkdirs();
        }
        return readStringAsFile(filename, fi.getAbsolutePath());
    }

    /**
     * Joins lines with no separator, unlike readStringAsFile(File, String), which keeps "\n". It
     * returns null on any IOException.
     */
    public static String readStringAsFile(final String fileName, final String folderPath) {
        try {
            BufferedReader reader;
            StringBuilder result = new StringBuilder();
            File targetFile = new File(folderPath, fileName);
            reader = new BufferedReader(new FileReader(targetFile));
            String line = "";

            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            return result.toString();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Checks only whether the file exists in the TestQuestions folder. Unlike getTestFileData, it
     * never creates the folder.
     */
    public static boolean isTestFileExist(Context context, String filename) {
        File fi = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            fi = new File(Environment.getExternalStorageDirectory(), context
                    .getResources()
                    .getString(R.string.app_name) + "/TestQuestions");
        } else {
            fi = context.getCacheDir();
        }

        File folder = fi;
        File file = new File(folder, filename);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * FLAG_SECURE on the Activity window blocks screenshots and shows the window blank in the
     * recent-apps preview and on non-secure displays. The flag is passed as both value and mask,
     * so other window flags stay as they are.
     */
    public static void restrictscreenshot(Activity a){
        a.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

    }

    /**
     * Returning true consumes every long press, so the WebView never starts text selection or its
     * copy menu. Turning long-click off backs up the listener.
     */
    public static void restrictdatafromcopy(WebView webview){
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webview.setLongClickable(false);
    }

}
