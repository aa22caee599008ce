/*
 * Sends JSON GET and POST requests through Volley on the RequestQueue owned by MainApplication and
 * reports each result to a caller-supplied listener. getInstance lazily creates the one shared
 * controller. Variants that take a Context build a themed ProgressDialog, show it unless told not
 * to, and dismiss it in the response and error handlers. Every request disables Volley's response
 * cache, and only the first get overload sets a retry policy; the others use Volley's default.
 * Most error handlers report a NetworkError or ServerError twice, first as "Network Error" and
 * then with Volley's own message, while postArrayJson maps error types to fixed texts.
 */
package com.tech.restapi;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tech.dheyaias.R;
import com.zalvitec.Activity.MainApplication;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestApiController {

    /**
     * Post data put timeout time 100 Second
     */
    public final int MY_SOCKET_TIMEOUT_MS = 100000;

    /**
     * Singleton instance of the controller
     */
    private static RestApiController restApiController;

    /**
     * Request queue for making Network request
     */
    private RequestQueue requestQueue;

    /**
     * Context passed at creation
     */
    private WeakReference<Context> context;

    /**
     *  Constructor of the RestApiController
     *
     * @param context1 Context of the creating caller
     */
    private RestApiController(Context context1) {
        this.context=new WeakReference<Context>(context1);
        // The queue comes from MainApplication's instance, which must exist before the first
        // getInstance.
        this.requestQueue = MainApplication.getInstance().getRequestQueue();
    }

    /**
     * Function to get RestApiController Class object
     *
     * @param context Context of calling activity
     * @return RestApiController class object
     */
    public static RestApiController getInstance(Context context) {
        if (restApiController == null) {
            // Only the first caller's Context is kept; later calls return the same controller
            // whatever Context they pass.
            restApiController = new RestApiController(context);
        }
        return restApiController;
    }

    /**
     * Function to get request from the server
     *
     * @param context context of the request making class
     * @param url request url
     * @param callBackListener callBack Listener
     * @param showLoader if loader dialog show true or not
     */
    public void get(final Context context, String url, final IResponseListener callBackListener, boolean showLoader) {
        // A null Context returns at once: nothing is sent and the listener is never called.
        if(context == null){
            return;
        }
        // The dialog is built even when not shown; isShowing is then false and the handlers skip
        // dismissal.
        final ProgressDialog dialog = progressDialogTheme(context);

        if (showLoader) {
            dialog.setMessage("Please wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        System.out.println("request =========== " + url);

        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                System.out.println("OUTPUT  : " + response.toString());
                try {
                    // The listener runs inside the same try, so an exception it throws is logged
                    // and does not reach Volley.
                    if (dialog.isShowing())
                        dialog.dismiss();

                    callBackListener.onSuccessResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }

                try {
                    error.printStackTrace();
                    // For NetworkError or ServerError the listener hears twice, "Network Error"
                    // then Volley's message; other errors give only the message, which can be
                    // null.
                    if (error instanceof NetworkError || error instanceof ServerError) {
                        callBackListener.onErrorResponse("Network Error");
                    }
                    callBackListener.onErrorResponse(error.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        request.setShouldCache(false);
        // With Volley's DefaultRetryPolicy this is a 100 s first timeout and one retry; a backoff
        // multiplier of 1 doubles the timeout, so the retry waits up to 200 s.
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1f));
        requestQueue.add(request);
    }

    /**
     * Same GET flow for a JSON object, with the dialog always shown and no try around the
     * listener, so its exceptions propagate.
     */
    public void get(final Context context, String url, final IResponseListenerNew callBackListener)
    {
        final ProgressDialog dialog = progressDialogTheme(context);
        dialog.setMessage("Please wait...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // A null body makes JsonObjectRequest use GET.
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				if(dialog.isShowing())
					dialog.dismiss();
				callBackListener.onSuccessResponse(response);
				
			}
        }, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				if(dialog.isShowing())
					dialog.dismiss();
				System.out.println("error" + error);
				error.printStackTrace();
	            // As in the other handlers, network and server errors reach the listener twice.
	            if (error instanceof NetworkError || error instanceof ServerError) {
	            	callBackListener.onErrorResponse("Network Error");
	            }
            	callBackListener.onErrorResponse(error.getMessage());
	            
				
			}
        	
        });
        request.setShouldCache(false);
        requestQueue.add(request);
    }
    /**
     * Like the JSON object get above, but the dialog is shown only when isShowLoader is true.
     */
    public void getjsonObjwithoption(Context context , boolean isShowLoader , String url, final IResponseListenerNew callBackListener)
    {
        final ProgressDialog dialog = progressDialogTheme(context);
        if(isShowLoader){
        dialog.setMessage("Please wait...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        }
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				if(dialog.isShowing())
					dialog.dismiss();
				callBackListener.onSuccessResponse(response);
				
			}
        }, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				if(dialog.isShowing())
					dialog.dismiss();
				System.out.println("error" + error);
				error.printStackTrace();
	            if (error instanceof NetworkError || error instanceof ServerError) {
	            	callBackListener.onErrorResponse("Network Error");
	            }
            	callBackListener.onErrorResponse(error.getMessage());
	            
				
			}
        	
        });
        request.setShouldCache(false);
        requestQueue.add(request);
    }
    
    
    
    /**
     * Array GET with no dialog and no logging; errors follow the same two-call rule.
     */
    public void get(String url, final IResponseListener callBackListener) {

        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                callBackListener.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            if (error instanceof NetworkError || error instanceof ServerError) {
            	callBackListener.onErrorResponse("Network Error");
            }
            	callBackListener.onErrorResponse(error.getMessage());
            }
        });
        request.setShouldCache(false);
        requestQueue.add(request);

    }

    public void get(final Context context, String url, final IResponseListener callBackListener) {

        // This overload shows the dialog unconditionally and logs the URL and the response body.
        final ProgressDialog dialog = progressDialogTheme(context);
        dialog.setMessage("Please wait...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        System.out.println("request =========== " + url);

        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                System.out.println("OUTPUT  :              " + response.toString());
                if (dialog.isShowing())
                    dialog.dismiss();

                callBackListener.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog.isShowing())
                    dialog.dismiss();
                error.printStackTrace();
	            if (error instanceof NetworkError || error instanceof ServerError) {
	            	callBackListener.onErrorResponse("Network Error");
	            }
                callBackListener.onErrorResponse(error.getMessage());
            }
        });
        request.setShouldCache(false);
        requestQueue.add(request);

    }
    
    /**
     * Same as the overload above, with the dialog shown only when loader is true.
     */
    public void getwithloaderoption(final Context context ,boolean loader, String url, final IResponseListener callBackListener) {

        final ProgressDialog dialog = progressDialogTheme(context);
        if(loader){
        dialog.setMessage("Please wait...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        }
        System.out.println("request =========== " + url);

        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                System.out.println("OUTPUT  :              " + response.toString());
                if (dialog.isShowing())
                    dialog.dismiss();

                callBackListener.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog.isShowing())
                    dialog.dismiss();
                error.printStackTrace();
	            if (error instanceof NetworkError || error instanceof ServerError) {
	            	callBackListener.onErrorResponse("Network Error");
	            }
                callBackListener.onErrorResponse(error.getMessage());
            }
        });
        request.setShouldCache(false);
        requestQueue.add(request);

    }
    
    
    /**
     * The params map becomes the JSON object body through JSONObject's map constructor.
     */
    public void postJson(String url, Map<String, Object> params, final IResponsePostListener callBackListener) {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callBackListener.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
	            if (error instanceof NetworkError || error instanceof ServerError) {
	            	callBackListener.onErrorResponse("Network Error");
	            }
                callBackListener.onErrorResponse(error.getMessage());
            }
        });
        request.setShouldCache(false);
        requestQueue.add(request);

    }

    public void postJson(final Context context, String url, Map<String, Object> params, final IResponsePostListener callBackListener) {

        final ProgressDialog dialog = progressDialogTheme(context);
        dialog.setMessage("Please wait...");
        dialog.setCanceledOnTouchOutside(false);
        try{
            // show() can throw when the Context's window is no longer valid, such as a finishing
            // Activity; that is logged and the request is still sent.
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Logs the full request body.
        System.out.println("RestApiController.postJson" + new JSONObject(params));

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (context != null && dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBackListener.onSuccessResponse(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    if (context != null && dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike postJson without a Context, only Volley's message is passed on, once,
                // whatever the error type.
                callBackListener.onErrorResponse(error.getMessage());
            }
        });
        request.setShouldCache(false);
        requestQueue.add(request);

    }
    
    /**
     * Same behaviour as the postJson overload without a Context.
     */
    public void postJsonwithoutloader(String url, Map<String, Object> params, final IResponsePostListener callBackListener) {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callBackListener.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
  	            if (error instanceof NetworkError || error instanceof ServerError) {
  	            	callBackListener.onErrorResponse("Network Error");
  	            }
                callBackListener.onErrorResponse(error.getMessage());
            }
        });
        request.setShouldCache(false);
        requestQueue.add(request);

    }
    
    /**
     * The dialog is shown before its message is set, and the listener is called before the dialog
     * is dismissed.
     */
    public void post(Context context, String url, Map<String, Object> params, final IResponseListenerNew callBackListener) {

        final ProgressDialog dialog = progressDialogTheme(context);
        dialog.show();
        dialog.setMessage("Please wait ....");
        dialog.setCanceledOnTouchOutside(false);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callBackListener.onSuccessResponse(response);
                if (dialog != null || dialog.isShowing())
                    dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBackListener.onErrorResponse(error.getMessage());
                if (dialog != null || dialog.isShowing())
                    dialog.dismiss();
            }
        });
        request.setShouldCache(false);
        requestQueue.add(request);

    }

    public void postArrayJson(final Context context, String url, Map<String, Object> params, final IResponsePostArrayListener callBackListener , boolean showLoader) {
        // A null Context returns without a request or callback.
        if(context == null){
            return;
        }
        // Any exception from building the dialog or the request is logged and nothing is sent; the
        // listener is not called.
        try {
            final ProgressDialog dialog = progressDialogTheme(context);

            if (showLoader) {
                dialog.setMessage("Please wait...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            // The body is a one-element array holding params as a JSON object. An empty map
            // gives [{}]. An exception here is caught below, so no request is sent.
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, new JSONArray().put(new JSONObject(params)), new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray response) {
                    try {
                        if (dialog.isShowing())
                            dialog.dismiss();

                        callBackListener.onSuccess(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        if (dialog.isShowing())
                            dialog.dismiss();

                        // NetworkError is checked first, and Volley's NoConnectionError is a
                        // NetworkError, so having no connection also reports a slow connection;
                        // Volley's own message is never passed on here.
                        if (error instanceof NetworkError) {
                            callBackListener.onError("Slow Internet Connection.");
                        } else {
                            if (error instanceof TimeoutError) {
                                callBackListener.onError("Server Time Out. Try Again");
                            } else {
                                callBackListener.onError("Can't Communicate with Server. Try Again.");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            request.setShouldCache(false);
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a progress dialog with the app's alert dialog theme
     *
     * @return ProgressDialog a dialog object with the set Theme
     */
    private ProgressDialog progressDialogTheme(Context context) {

        // Uses the app's AppCompatAlertDialogStyle; a new dialog is made for each request.
        return new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
    }

}
