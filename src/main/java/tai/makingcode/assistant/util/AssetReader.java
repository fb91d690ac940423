/*
 * Reads a text file from the app's assets through the App singleton's AssetManager and returns its
 * lines joined with no separator between them.
 */
package tai.makingcode.assistant.util;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import tai.makingcode.assistant.App;

public class AssetReader {

    public static String readAssetText(String filePath) {
        StringBuilder sb = new StringBuilder();
        AssetManager mAs = App.getInstance().getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(mAs.open(filePath)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            // On an IOException the text read so far is returned, which is empty if open() itself
            // failed.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
