package es.dalrelio.android.data.serializeObjects;

import java.io.Serializable;
import java.util.List;

/**
 * The user of the login answer (UserResponse.user). The password is the one typed at login and
 * userExtended the data of /ibilapp/user/datosusuario; both are set by the app and kept with it.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 3127840961250937154L;

    private Integer userId;
    private String emailAddress;
    private String password;
    private String firstName;
    private String middleName;
    private Integer typeUser;
    private List<UserRole> userRoles;
    private List<Reservation> reservations;
    private String terminalsAllowed;
    private UserExtended userExtended;

    public Integer getUserId() {
        return userId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public Integer getTypeUser() {
        return typeUser;
    }

    public List<UserRole> getUserRoles() {
        return userRoles;
    }

    public List<Reservation> getReservations() {
        return reservations;
    }

    /**
     * The tariffs whose terminals this user may use, as one text.
     */
    public String getTerminalsAllowed() {
        return terminalsAllowed;
    }

    public UserExtended getUserExtended() {
        return userExtended;
    }

    public void setUserExtended(UserExtended userExtended) {
        this.userExtended = userExtended;
    }
}
