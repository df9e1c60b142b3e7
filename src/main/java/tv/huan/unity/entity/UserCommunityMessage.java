/*
 * Immutable wrapper for one message string, readable through its public final field or its getter.
 */
package tv.huan.unity.entity;

public class UserCommunityMessage {

  public final String message;

  public UserCommunityMessage(String data) {
    this.message = data;
  }

  public String getMessage() {
    return message;
  }

}
