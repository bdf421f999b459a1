/*
 * Tests run LorreVel.main end to end on log files in a temporary folder and check the XML files it
 * writes to a fresh destination folder. They show segment 1 taking the message before the inbound
 * end marker, segment 2 the one after the outbound marker, and indentation and newlines being
 * stripped from the output.
 */
package lorrevel;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LorreVelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Arguments go in the order source path, segment, destination path, and each run gets its own
     * empty destination, so file counts cover that run alone.
     */
    private File run(File source, String msgSegment) throws Exception {
        File dest = tmp.newFolder();
        LorreVel.main(new String[] {source.getPath(), msgSegment, dest.getPath()});
        return dest;
    }

    private File logs() throws Exception {
        File source = tmp.newFolder();
        for (String name : new String[] {"a", "b"}) {
            Files.writeString(new File(source, name + ".log").toPath(), "HEADER\n<m>\n  <in>" + name + "</in>\n</m>\n"
                    + "**** END OF INBOUND MESSAGE ****\nREPLY <pending>\n**** OUTBOUND MESSAGE ****\n"
                    + "<m>\n  <out>" + name + "</out>\n</m>\n");
        }
        // This file does not end in .log, so the count of 2 output files shows it is skipped.
        Files.writeString(new File(source, "c.txt").toPath(), "<m/>\n****\n");
        return source;
    }

    private String read(File dest, String name) throws Exception {
        return Files.readString(new File(dest, name).toPath());
    }

    @Test
    public void segmentOneWritesTheInboundMessageOfEachLog() throws Exception {
        File dest = run(logs(), "1");
        assertEquals("<m><in>a</in></m>", read(dest, "a.log_msg1.xml"));
        assertEquals("<m><in>b</in></m>", read(dest, "b.log_msg1.xml"));
        assertEquals(2, dest.list().length);

        // A log with no markers still yields its whole message for segment 1, with nothing printed
        // to standard error.
        File source = tmp.newFolder();
        Files.writeString(new File(source, "d.log").toPath(), "<m>\n  <in>d</in>\n</m>\n");
        PrintStream stderr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err));
        dest = run(source, "1");
        System.setErr(stderr);
        assertEquals("<m><in>d</in></m>", read(dest, "d.log_msg1.xml"));
        assertEquals("", err.toString());
    }

    @Test
    public void segmentTwoWritesTheOutboundMessageOfEachLog() throws Exception {
        File dest = run(logs(), "2");
        assertEquals("<m><out>a</out></m>", read(dest, "a.log_msg2.xml"));
        assertEquals("<m><out>b</out></m>", read(dest, "b.log_msg2.xml"));
        assertEquals(2, dest.list().length);
    }

    @Test
    public void otherSegmentWritesEmptyFileAndMissingSourceWritesNothing() throws Exception {
        // Segment 3 still writes a file, but it is empty, and a missing source folder writes
        // nothing.
        assertEquals("", read(run(logs(), "3"), "a.log_msg3.xml"));
        assertEquals(0, run(new File(tmp.getRoot(), "missing"), "1").list().length);
    }
}
