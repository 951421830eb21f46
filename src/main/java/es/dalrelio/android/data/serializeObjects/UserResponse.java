/*
 * Holds a user response read by Gson: a valid flag, the User, a change-password flag, a token
 * string and its expiry as a long. getTokenexp turns that long into a Joda DateTime, and isExpired
 * combines it with the token to decide whether the token can still be used.
 */
package es.dalrelio.android.data.serializeObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class UserResponse implements Serializable{

    private static final long serialVersionUID = 755420087076462474L;

    @Expose
    @SerializedName("valid")
    private boolean valid;

    @Expose
    @SerializedName("user")
    private User user;

    @Expose
    @SerializedName("changePassword")
    private boolean isChangePassword;

    @Expose
    @SerializedName("token")
    private String token;

    /**
     * Milliseconds since the epoch, as the DateTime(long) constructor in getTokenexp expects; 0
     * when never set.
     */
    @Expose
    @SerializedName("tokenexp")
    private long tokenexp;

    public User getUser() {
        return user;
    }

    public boolean getValid() {
        return valid;
    }

    public void setValid(boolean valid){
        this.valid = valid;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isChangePassword() {
        return isChangePassword;
    }

    public void setChangePassword(boolean changePassword) {
        isChangePassword = changePassword;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DateTime getTokenexp() {
        return new DateTime(tokenexp);
    }

    public void setTokenExp(long tokenExp) {
       this.tokenexp = tokenExp;
    }

    /**
     * Return if the token is expired.
     */
    public Boolean isExpired(){
        // Subtracts a 10 minute margin, so the token counts as expired before its real expiry.
        // Example: with expiry 12:00 and now 11:52, the check time is 11:50, which is before now,
        // so the result is true; at 11:45 the result is false unless the token is null or empty.
        // An unset expiry of 0 maps to the epoch and always reads as expired.
        DateTime date = getTokenexp();
        boolean isEmpty = (token == null || token.isEmpty());
        return (date.minusMinutes(10).isBeforeNow() || isEmpty);
    }
}
