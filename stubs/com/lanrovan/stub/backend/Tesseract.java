package com.lanrovan.stub.backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The stand-ins' picture reader: hands a picture to Debian's tesseract (packages tesseract-ocr and
 * tesseract-ocr-chi-sim, run as a program) and gives back the text it reads, as the OCR services the
 * app posts photos to would. Part of StubBackend.
 */
final class Tesseract {
    private Tesseract() {
    }

    /** The text read from the picture (a JPEG or PNG file's bytes) in the languages given, e.g. "eng" or "chi_sim+eng"; "" when none. */
    static String read(byte[] picture, String languages) {
        File image = null;
        try {
            image = File.createTempFile("ocr", ".img");
            Files.write(image.toPath(), picture);
            ProcessBuilder run = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-l", languages)
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            run.environment().put("OMP_THREAD_LIMIT", "1"); // its threads only slow a small picture down on a busy machine
            Process tesseract = run.start();
            byte[] text = tesseract.getInputStream().readAllBytes();
            tesseract.waitFor(60, TimeUnit.SECONDS);
            return new String(text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("tesseract could not be run: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "";
        } finally {
            if (image != null) image.delete();
        }
    }
}
