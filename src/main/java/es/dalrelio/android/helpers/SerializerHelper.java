/*
 * Persists UserResponse objects with Java serialization in the app's private files, one file per
 * user named after the user id, and reads or deletes them by that same name. Failures are
 * swallowed: the writer returns false and the reader returns null.
 */
package es.dalrelio.android.helpers;

import android.content.Context;

import es.dalrelio.android.data.serializeObjects.UserResponse;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializerHelper {

    public static boolean serializeOrReplaceUser( Context context, UserResponse user){
        boolean ret = true;
        FileOutputStream fileOutputStream = null;
        try{

            // Removes any earlier file for this user first, so the new write replaces it;
            // deleteFile on a missing name just reports false.
            context.deleteFile(user.getUser().getUserId().toString());
            fileOutputStream = context.openFileOutput(user.getUser().getUserId()+"", Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(user);
            objectOutputStream.close();
            fileOutputStream.close();
        }catch (Exception ex){
            ret = false;
        }finally{
            // Closing again after the try block already closed the streams has no further effect;
            // it matters on the path where writing threw before those closes.
            if (fileOutputStream != null) try { fileOutputStream.close(); } catch (Exception ignored) {}
        }
        return ret;
    }

    public static boolean deleteUser(Context context, String iduser) {
        context.deleteFile(iduser);
        return true;
    }

    public static UserResponse getUser( Context context, String iduser) {
        FileInputStream fileInputStream = null;
        try{
            fileInputStream = context.openFileInput(iduser);
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            // A missing file, a corrupt stream, an unknown class or an object that is not a
            // UserResponse all land in the empty catch and give null.
            UserResponse user = (UserResponse)objectInputStream.readObject();
            objectInputStream.close();
            fileInputStream.close();
            return user;
        }catch (Exception ex){
        }finally{
            if (fileInputStream != null) try { fileInputStream.close(); } catch (Exception ignored) {}
        }
        return null;
    }

}
