// Stand-in for com.scorpio.frame.request.DataResponse (the in-house "scorpio frame" library, not
// served by any registry): the callback that every data request answers through.
package com.scorpio.frame.request;

public interface DataResponse {
    /** The request succeeded; result is the parsed model, a String, a List, a File or a Boolean. */
    void onSucc(Object result);

    /** The request failed; error is a message fit to show the user. */
    void onFail(String error);
}
