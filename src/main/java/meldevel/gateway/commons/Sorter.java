/*
 * Sorts raw ArrayLists in place with a comparator, and separately deflate-compresses gw_lib.txt
 * into gw_lib.jar when that file exists; the two parts share no state.
 */
package meldevel.gateway.commons;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.zip.DeflaterOutputStream;

public class Sorter {
    /**
     * For each i, swaps in every later element that compares smaller, so i ends holding the
     * minimum of the rest; [3,1,2] becomes [1,3,2], then [1,2,3].
     */
    public static void doSort(ArrayList list, Comparator comp) {
        if (list.size() < 2)
            return;
        for (int i = 0; i < list.size() - 1; i++)
            for (int j = i + 1; j < list.size(); j++) {
                // Re-read on each j, since an earlier swap may have replaced the element at i.
                Object A = list.get(i);
                Object B = list.get(j);
                if (comp.compare(A, B) > 0) {
                    list.set(i, B);
                    list.set(j, A);
                }
            }
    }

    /**
     * Compresses gw_lib.txt into gw_lib.jar using a deflater stream.
     */
    public static void main(String[] args) {
        File file = new File("gw_lib.txt");
        File fileOut = new File("gw_lib.jar");
        if (file.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(fileOut);
                DeflaterOutputStream outUsed = new DeflaterOutputStream(out);
                InputStream in = null;
                try {
                    in = new FileInputStream(file);
                    byte[] buf = new byte[8192];
                    int iReaded = -1;
                    do {
                        // The loop ends only at end of stream (-1); a zero-byte read writes
                        // nothing.
                        iReaded = in.read(buf);
                        if (iReaded > 0)
                            outUsed.write(buf, 0, iReaded);
                    } while (iReaded != -1);
                } finally {
                    if (in != null) in.close();
                    // Closing the deflater first writes its last compressed bytes and trailer
                    // before the file stream closes.
                    outUsed.close();
                    out.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
