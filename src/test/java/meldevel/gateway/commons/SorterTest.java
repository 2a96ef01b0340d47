/*
 * Tests Sorter's comparator sort of a list, and its main, which reads gw_lib.txt in the working
 * directory and writes gw_lib.jar as a zlib-deflated copy.
 */
package meldevel.gateway.commons;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;
import java.util.zip.InflaterInputStream;

import org.junit.Test;

public class SorterTest {
    @Test
    public void doSortOrdersByComparator() {
        ArrayList list = new ArrayList(Arrays.asList(3, 1, 2, 1));
        Sorter.doSort(list, Comparator.reverseOrder());
        // The list is sorted in place in reverse order, and the duplicate 1s are kept.
        assertEquals(Arrays.asList(3, 2, 1, 1), list);
    }

    @Test
    public void mainPacksTheLibraryText() throws Exception {
        File fileIn = new File("gw_lib.txt");
        File fileOut = new File("gw_lib.jar");
        byte[] data = new byte[20000];
        // A fixed seed gives the same 20000 bytes on every run.
        new Random(1).nextBytes(data);
        try {
            Files.write(fileIn.toPath(), data);
            Sorter.main(new String[0]);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // By default InflaterInputStream reads zlib-wrapped data, and the inflated bytes must
            // equal the input exactly.
            try (InflaterInputStream in = new InflaterInputStream(new FileInputStream(fileOut))) {
                in.transferTo(bos);
            }
            assertArrayEquals(data, bos.toByteArray());
        } finally {
            // Both files sit in the working directory, so they are deleted even when the test
            // fails.
            fileIn.delete();
            fileOut.delete();
        }
    }
}
