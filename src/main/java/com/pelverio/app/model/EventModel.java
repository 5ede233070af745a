package com.pelverio.app.model;

import com.pelverio.app.model.bean.User;

/**
 * The events the screens post to one another on Arad.bus.
 */
public class EventModel
{
    /**
     * A user has logged in.
     */
    public static class LoginEvent
    {
        public User user;

        public LoginEvent(User user)
        {
            this.user = user;
        }
    }

    /**
     * The user has logged out.
     */
    public static class SignOutEvent
    {
    }

    /**
     * The user's details (name, school, addresses...) have changed.
     */
    public static class ChangeUserInfoEvent
    {
    }

    /**
     * The user holds a reservation.
     */
    public static class HaveReverse
    {
    }

    /**
     * A bike has been unlocked: a ride starts.
     */
    public static class Unlock
    {
    }

    /**
     * The bike has been locked: the ride is over.
     */
    public static class Lock
    {
    }

    /**
     * The user left the unlocking screen before it finished.
     */
    public static class UserUnlockEsc
    {
    }

    /**
     * The lock reported a successful unlock.
     */
    public static class SuccessUnlock
    {
    }

    /**
     * The lock reported that it did not unlock.
     */
    public static class NotUnlock
    {
    }

    /**
     * The bike has left its fence; title and msg are shown to the user.
     */
    public static class OutFenceEvent
    {
        public String title;
        public String msg;

        public OutFenceEvent(String title, String msg)
        {
            this.title = title;
            this.msg = msg;
        }
    }

    /**
     * The Google map is ready.
     */
    public static class mapCreate
    {
    }
}
