// Stand-in for Firebase Auth (sign-in service, not available here): the result of a sign-in; the app reads nothing from it.
package com.google.firebase.auth;

/**
 * Empty here, unlike Firebase's AuthResult, which has getUser().
 */
public interface AuthResult {
}
