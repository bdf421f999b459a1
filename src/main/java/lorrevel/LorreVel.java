/*
 * Pulls an XML message out of each .log file in a folder and writes it to a matching .xml file.
 * The command line gives the source folder, a segment selector and the destination folder.
 * getMessageFromFile reads each file and joins the trimmed lines into one string. Segment "1"
 * takes text before the first "****" line, and segment "2" takes text after a "****" line that is
 * not marked as the end of an inbound message.
 */
package lorrevel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class LorreVel {

    public static void main(String[] args) {
        String sourceFolder = null;
        String msgSegment = null;
        String destFolder = null;

        // Arguments fill the three slots in order; any beyond the third overwrite destFolder, so
        // the last one wins.
        for(String s: args){
            if (sourceFolder == null ){
                sourceFolder = s;
            }else if (msgSegment == null ){
                msgSegment = s;
            }else{
                destFolder = s;
            }
        }
        // destFolder stays null only when fewer than three arguments were given.
        if (destFolder == null) {
            System.err.println("Usage: LorreVel <sourceFolder> <msgSegment> <destFolder>");
            System.exit(1);
        }
        MessageExtractor(new File(sourceFolder), msgSegment, new File(destFolder));
    }

    public static void MessageExtractor(File sourceDir, String msgSegment, File destDir) {
        String extension = ".log";
        // listFiles returns null when sourceDir is not a readable directory, and then nothing is
        // written.
        File[] listFile = sourceDir.listFiles();

        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].getName().endsWith(extension)) {
                    // The output name keeps the .log suffix, so a.log with segment 1 becomes
                    // a.log_msg1.xml; a failure on one file is printed and the loop goes on.
                    try (BufferedWriter writer = new BufferedWriter(new FileWriter(destDir + "//" + listFile[i].getName()  + "_msg" + msgSegment  + ".xml"))) {
                        writer.write(getMessageFromFile(listFile[i], msgSegment));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static String getMessageFromFile(File hostFile, String mesgPart) {
        String strLine;
        String stringToReturn = "";
        Boolean start = false;
        Boolean end = false;

        try (BufferedReader reader = new BufferedReader(new FileReader(hostFile))) {

            // Any selector other than "1" or "2" reads nothing and returns an empty string.
            if (mesgPart.compareTo("1") == 0) {
                while (!end ) {

                    Boolean exec = false;

                    // Read in next line
                    strLine = reader.readLine();
                    if (strLine == null) {
                        break;
                    }

                    if (strLine.contains("****")) {
                        end = true;
                    }

                    // exec keeps the first "<" line from being added twice; lines "hdr", "<a>", "
                    // <b/>", "****" yield "<a><b/>".
                    if (strLine.contains("<") && !end && !start) {
                        start = true;
                        exec = true;
                        stringToReturn = (strLine.trim());
                    }

                    if (start && !end && !exec) {
                        stringToReturn = stringToReturn + strLine.trim();
                    }
                }
            } else if (mesgPart.compareTo("2") == 0) {
                Boolean exec = false;

                while ((strLine = reader.readLine()) != null) {
                    // Once started, collection never stops; from the first "<" line after the
                    // marker, every line to end of file is appended.
                    if (strLine.startsWith("****") && !strLine.contains("END OF INBOUND MESSAGE")) {
                        start = true;
                    }

                    if (strLine.contains("<") && start) {
                        exec = true;
                    }

                    if (start && exec) {
                        stringToReturn = stringToReturn + strLine.trim();
                    }
                }
            }
        } catch (Exception e) {
            // On a read error the text collected so far is still returned.
            e.printStackTrace();
        }
        return stringToReturn;
    }
}
