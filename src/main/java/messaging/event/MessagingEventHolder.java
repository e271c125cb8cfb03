/*
 * Holds one Firebase MessagingClientEvent in a final field that the constructor sets.
 */
package messaging.event;

import com.google.firebase.messaging.reporting.MessagingClientEvent;

public final class MessagingEventHolder {
  public final MessagingClientEvent event;

  public MessagingEventHolder(MessagingClientEvent event) {
    this.event = event;
  }
}
