/*
 * Callback pair for JSON array responses: the parsed array, or an error message.
 */
package com.tech.restapi;

import org.json.JSONArray;

public interface IResponsePostArrayListener {

    abstract void onSuccess(JSONArray response);

    abstract void onError(String message);

}
