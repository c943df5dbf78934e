package kr.norvirel.boozaridea.facebook;

/**
 * Results of FBInvitLib. fbCallback receives the data (the friend list, or the number of invitations
 * sent), fbCallbackCheck whether the request succeeded.
 */
public abstract class FBCallbackimpl {

    public abstract void fbCallback(Object object);

    public abstract void fbCallbackCheck(Boolean check);
}
