/*
 * Converts Serializable objects to and from byte arrays in the Hessian 2 binary format, entirely
 * in memory; getObject decodes the arrays that getBytes produces.
 */
package meldevel.gateway.management.data;

import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

public final class SerializableUtil {
    public static byte[] getBytes(Serializable obj) throws IOException {
        // Null is rejected with NullPointerException rather than encoded.
        if (obj == null) {
            throw new NullPointerException();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Hessian2Output oos = new Hessian2Output(bos);
        try {
            oos.writeObject(obj);
            // Hessian2Output buffers internally, so flush must run before toByteArray, or the
            // array could miss trailing bytes.
            oos.flush();
            return bos.toByteArray();
        } finally {
            oos.close();
            bos.close();
        }
    }

    public static Object getObject(byte[] buf) throws IOException,ClassNotFoundException {
        if (buf == null) {
            throw new NullPointerException();
        }
        ByteArrayInputStream bis = new ByteArrayInputStream(buf);
        Hessian2Input ois = new Hessian2Input(bis);
        try {
            return ois.readObject();
        } finally {
            ois.close();
            bis.close();
        }
    }
}
