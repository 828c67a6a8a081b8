/*
 * Saves bitmaps as PNG files into a folder named after the app label on external storage, after
 * obtaining the runtime write permission. saveBitmap stores the bitmap and then either starts the
 * background save or requests the permission. The hosting activity must forward its permission
 * result to onRequestPermissionsResult so the save can start after a grant. SaveTask runs
 * saveBitmaps off the UI thread and reports start, finish or cancel to an optional SaveListener.
 * The last written file is passed to the media scanner so it appears in galleries.
 */
package com.zallalin.aplication.template.support;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.brasileiro.fans.flag.face.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageSaver {
    public interface SaveListener {
        void onSaveStarted();
        void onSaveFinished();
        void onSaveCancelled();
    }
    SaveListener listener;
    public String fileNamePrefix;
    ArrayList<Bitmap> bitmaps;
    Activity activity;
    /**
     * An activity that implements SaveListener is registered automatically; other callers can use
     * setListener.
     */
    public ImageSaver(Activity act){

        this.activity=act;
        if(activity instanceof SaveListener)
            setListener((SaveListener)activity);
    }
    /**
     * Replaces any earlier list with just this bitmap; a null bitmap reports a cancel and saves
     * nothing.
     */
    public void saveBitmap(Bitmap bitmap){
        bitmaps=new ArrayList<Bitmap>();
        if(bitmap!=null)
            bitmaps.add(bitmap);
        else{
            if(listener!=null)
                listener.onSaveCancelled();
            return;
        }
        // Request code 102 is the one onRequestPermissionsResult checks, so the two must change
        // together.
        if(ContextCompat.checkSelfPermission( activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                !=PackageManager.PERMISSION_GRANTED )
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    102);
        else
           startSaveTask();
    }

    /**
     * An empty grantResults array, as happens when the request is interrupted, does nothing. The
     * else below binds to the inner grant check, so it handles a denial of request 102.
     */
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults){

        if(grantResults.length>0)
            if(grantResults[0]==PackageManager.PERMISSION_GRANTED)
                switch(requestCode){
                    case 102:
                        startSaveTask();
                        break;
                }

        else  if (grantResults[0]== PackageManager.PERMISSION_DENIED)
                switch (requestCode) {
                    case 102:

                        // True when the user denied without choosing not to be asked again, and
                        // the dialog then offers to request again. Otherwise the system will not
                        // show the prompt, so the else branch opens the app's settings screen
                        // instead.
                        if( ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){

                            AlertDialog.Builder adb=new AlertDialog.Builder(activity);
                            adb.setTitle(activity.getString(R.string.permission_denied));
                            adb.setMessage(activity.getString(R.string.permission_storage));
                            adb.setPositiveButton(activity.getString(R.string.yes),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            102);

                                }});
                            adb.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            adb.show();
                        }else{

                            AlertDialog.Builder adb=new AlertDialog.Builder(activity);
                            adb.setTitle(activity.getString(R.string.permission_denied));
                            adb.setMessage(activity.getString(R.string.no_storage_permission));
                            adb.setPositiveButton(activity.getString(R.string.goToSettings),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(
                                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                    intent.setData(uri);
                                    activity.startActivityForResult(intent, 102);


                                }});
                            adb.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            adb.show();

                        }



                        break;
                }


    }
    public void setListener(SaveListener listener) {
        this.listener = listener;
    }
    /**
     * Uses the thread pool executor where it exists, so the save does not queue behind other
     * AsyncTasks on the default serial executor.
     */
    private void startSaveTask() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new SaveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
        } else {
            new SaveTask().execute((Void)null);
        }
    }
    /**
     * Every callback except doInBackground runs on the UI thread, so listener methods can touch
     * views.
     */
    public class SaveTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(listener!=null)
                listener.onSaveStarted();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // False when saveBitmaps could not write the file.
            return saveBitmaps(false) != null;
        }

        @Override
        protected void onPostExecute(Boolean succeeded) {
            notifySaveFinished(succeeded);
        }

        /**
         * A failed save is reported as a cancel, a written one as a finish.
         */
        protected void notifySaveFinished(Boolean succeeded) {
            if(listener!=null && !succeeded)
             listener.onSaveCancelled();
            else if(listener!=null)
             listener.onSaveFinished();
        }

        @Override
        protected void onCancelled() {
            if(listener!=null)
                listener.onSaveCancelled();
        }

    }
    /**
     * Requires bitmaps to have been set by saveBitmap. Prefix "img" gives "img0.png", "img1.png";
     * without a prefix, the current time in milliseconds names the file. A file with the same name
     * is overwritten. Only the last name is scanned and returned; null when writing failed.
     */
    public File saveBitmaps(boolean isForSharing) {
        ExternalFileStore fs = new ExternalFileStore(activity);
        String fileName = "";
        OutputStream fos;
        try {
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap bitmap = bitmaps.get(i);

                if(isForSharing)
                    fileName = ".share.png";
                else
                   if(fileNamePrefix!=null&&!fileNamePrefix.equals(""))
                       fileName=fileNamePrefix+String.valueOf(i)+".png";
                   else
                      fileName = String.valueOf(System.currentTimeMillis()) + ".png";

                fos = fs.openOutputStream(fileName);
                // The quality argument of 100 is ignored for PNG, which is lossless.
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            }

            new MediaScanner(activity, fs.getFile(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return fs.getFile(fileName);
    }
    /**
     * Builds the directory path once from the external storage root and the app label and creates
     * the folder if it is missing. File names are appended to that path unchanged.
     */
    public class ExternalFileStore implements  FileStore{
        public String directoryPath;
        AssetManager am;
        public ExternalFileStore(Context context){
            am = context.getAssets();
            directoryPath=Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +getAppLabel(context)+ File.separator;
            // Create a folder named after the app on external storage
            File folder = new File(Environment.getExternalStorageDirectory(), getAppLabel(context));
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
        /**
         * Reads the label through the string resource id stored in the application info.
         */
        public String getAppLabel(Context context) {
            return context.getString(context.getApplicationInfo().labelRes);
        }
        @Override
        public File getFile(String fileName){
            return new File(directoryPath + fileName);
        }
        @Override
        public OutputStream openOutputStream(String fileName) throws FileNotFoundException {
            return  new FileOutputStream(directoryPath + fileName);
        }
    }
    public interface FileStore {
        public OutputStream openOutputStream(String fileName) throws FileNotFoundException;
        public File getFile(String fileName) ;
    }
    /**
     * Connects on construction, sends the scan only once the connection callback arrives, and
     * disconnects after the scan reports back. A null MIME type lets the scanner infer the type
     * from the file extension.
     */
    public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient{

        private MediaScannerConnection scanner;
        private File file;

        public MediaScanner(Context context, File file){

            this.file = file;
            scanner = new MediaScannerConnection(context, this);
            scanner.connect();
        }
        @Override
        public void onMediaScannerConnected() {
            scanner.scanFile(file.getAbsolutePath(), null);
        }
        @Override
        public void onScanCompleted(String path, Uri uri) {
            scanner.disconnect();
        }
    }
}
