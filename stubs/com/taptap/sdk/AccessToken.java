/*
 * Stand-in for the sign-in service's access token, which the login callback gets.
 */
package com.taptap.sdk;

public class AccessToken {
}
