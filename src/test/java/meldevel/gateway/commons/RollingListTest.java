package meldevel.gateway.commons;

import static org.junit.Assert.*;

import org.junit.Test;

public class RollingListTest {
    @Test
    public void averageOfTheLastSamples() {
        // Tests IntList and FloatList keeping only their last N samples, with the total and the
        // average taken over those samples.
        IntList iList = new IntList(3);
        FloatList fList = new FloatList(3);
        // An empty list averages 0.
        assertEquals(0f, iList.getAverage(), 0f);
        assertEquals(0d, fList.getAverage(), 0d);
        for (int i = 1; i <= 5; i++) {
            iList.addSample(i);
            fList.addSample(i / 2d);
        }
        // With room for three samples, 1 to 5 leave 3, 4 and 5, for a total of 12 and an average
        // of 4. The floats left are 1.5, 2 and 2.5, totaling 6. Adding 10 drops 3, giving 19.
        assertEquals(12, iList.getTotal());
        assertEquals(4f, iList.getAverage(), 0f);
        assertEquals(6d, fList.getTotal(), 1e-9);
        assertEquals(2d, fList.getAverage(), 1e-9);
        iList.addSample(10);
        assertEquals(19, iList.getTotal());
    }
}
