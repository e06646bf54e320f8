// Stand-in for the QQ SDK's com.tencent.tauth.UiError (a sign-in error). The stand-in never reports one.
package com.tencent.tauth;

/**
 * Empty here; the QQ SDK's UiError carries errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
