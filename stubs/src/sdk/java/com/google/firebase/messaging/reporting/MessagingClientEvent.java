package com.google.firebase.messaging.reporting;

/**
 * Stand-in for Firebase Messaging's client event (firebase-messaging is not served by a reachable
 * registry). The app only holds one in MessagingEventHolder; nothing is logged or sent.
 */
public final class MessagingClientEvent {
}
