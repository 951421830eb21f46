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
        try{

            // Any earlier file for this user id is removed before writing, so a failed write
            // leaves no stale copy. The file name is the user id as a string.
            context.deleteFile(user.getUser().getUserId().toString());
            FileOutputStream fileOutputStream = context.openFileOutput(user.getUser().getUserId()+"", Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(user);
            objectOutputStream.close();
            fileOutputStream.close();
        }catch (Exception ex){
            ret = false;
        }
        return ret;
    }

    public static boolean deleteUser(Context context, String iduser) {
        context.deleteFile(iduser);
        // Always returns true, whether or not a file existed.
        return true;
    }

    public static UserResponse getUser( Context context, String iduser) {
        try{
            FileInputStream fileInputStream = context.openFileInput(iduser);
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            UserResponse user = (UserResponse)objectInputStream.readObject();
            objectInputStream.close();
            fileInputStream.close();
            return user;
        }catch (Exception ex){
        }
        return null;
    }

}
