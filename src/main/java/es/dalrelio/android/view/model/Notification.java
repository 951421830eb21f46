/*
 * Read-only view of a notification, created only through the static map methods. The single-item
 * map copies each DTO field and wraps the start and end times in Date objects. The list overload
 * maps every DTO in order into a new list.
 */
package es.dalrelio.android.view.model;

import es.dalrelio.android.data.firebase.model.NotificationDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Notification {
    private String objectId;
    private String direction;
    private Integer terminalId;
    private Integer userId;
    private Date startDate;
    private Date endDate;
    private String ubicationName;
    private String message;
    private Boolean isRead;
    private String longMessage;

    /**
     * Private so that instances only come from map, which fills every field.
     */
    private Notification(){}

    public String getObjectId() {
        return objectId;
    }

    public String getLongMessage() {
        return longMessage;
    }

    public String getUbicationName() {
        return ubicationName;
    }

    public Integer getTerminalId() {
        return terminalId;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getMessage() {
        return message;
    }

    public String getDirection() {
        return direction;
    }

    public Integer getUserId() {
        return userId;
    }

    public static Notification map(NotificationDTO notificationDTO){
        Notification notification = new Notification();
        notification.objectId = notificationDTO.getId();
        notification.direction = notificationDTO.getDirection();
        notification.terminalId = notificationDTO.getTerminal();
        notification.userId = notificationDTO.getUserId();
        notification.message = notificationDTO.getMessage();
        notification.startDate = new Date(notificationDTO.getStartTime());
        notification.endDate = new Date(notificationDTO.getEndTime());
        // ubicationName and longMessage reuse the direction and message values, so
        // getUbicationName returns the same as getDirection and getLongMessage the same as
        // getMessage.
        notification.ubicationName = notificationDTO.getDirection();
        notification.longMessage = notificationDTO.getMessage();
        notification.isRead = notificationDTO.isRead();

        return notification;
    }

    public static List<Notification> map(List<NotificationDTO> notificationDTOList){
        List<Notification> notifications = new ArrayList<>();
        // A null list throws here, while an empty list yields an empty result.
        for(NotificationDTO notificationDTO : notificationDTOList){
            notifications.add(map(notificationDTO));
        }
        return notifications;
    }

    public Boolean getRead() {
        return isRead;
    }
}
