/*
 * Declares a FirebaseMessagingService subclass that adds no behavior of its own.
 */
package kr.norvirel.boozaridea.gcm;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
}
