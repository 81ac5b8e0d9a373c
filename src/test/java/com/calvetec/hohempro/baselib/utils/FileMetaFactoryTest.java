package com.calvetec.hohempro.baselib.utils;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The file copy used when saving videos. */
public class FileMetaFactoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copyReplacesTheTargetWithAllBytes() throws Exception {
        // longer than the 1 KB copy buffer, and shorter than the old target
        byte[] content = new byte[3000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 7);
        }
        File source = folder.newFile("source.mp4");
        Files.write(source.toPath(), content);
        File target = folder.newFile("target.mp4");
        Files.write(target.toPath(), new byte[5000]);
        FileMetaFactory.copyFile(source.getPath(), target.getPath());
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }
}
