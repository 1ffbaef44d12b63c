/*
 * Checks that ggl images load the same 20x10 picture from a path, a URL, a decoded image, encoded
 * bytes and pixel arrays. It also checks that colour replacement, scaling and drawing put pixels
 * where expected. Before each test the shared screen is opened emulated at 640x480 and cleared to
 * black, and a fresh PNG is written to a temporary folder; after each test the screen is disposed.
 * Every loaded icon or bitmap is compared with the ARGB array read back from that written image.
 */
package org.lorbevik.jpx.ggl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GglImageTest {

    /**
     * Single screen instance; setup initializes it before each test and teardown disposes it, so
     * each test starts from a freshly opened screen.
     */
    private static final GglScreen SCREEN = GglScreen.getInstance();

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    private File _png;
    private int[] _pngPixels;

    @Before
    public void openScreenAndWriteImage() throws Exception {
        // Forces the emulated mode at 640x480 and fills it black, the background against which
        // drawn pixels are later told apart.
        SCREEN.initialize(640, 480, "Images", GglScreen.Mode.FORCE_EMULATED);
        SCREEN.setColor(Color.BLACK);
        SCREEN.fillRect(0, 0, 640, 480);
        // A 20x10 image, green with a red left half.
        BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 20; x++) {
                // Columns 0 to 9 are red and 10 to 19 green, so in the row-major array index 0 is
                // red and index 15 (row 0, column 15) is green.
                image.setRGB(x, y, x < 10 ? 0xFF0000 : 0x00FF00);
            }
        }
        _png = temporaryFolder.newFile("image.png");
        ImageIO.write(image, "png", _png);
        // Reads the pixels back as ARGB with a scan width of 20, so each value carries alpha 0xFF,
        // e.g. red is 0xFFFF0000; every loaded image must match this array.
        _pngPixels = image.getRGB(0, 0, 20, 10, null, 0, 20);
    }

    @After
    public void disposeScreen() {
        SCREEN.dispose();
    }

    @Test
    public void iconsComeFromFilesUrlsImagesBytesAndPixels() throws Exception {
        int[] pixels = _pngPixels;
        // Six construction routes; the last one gets the same pixels behind three unused leading
        // entries together with the offset 3, so it must start reading at index 3.
        GglIcon[] icons = {
            new GglIcon(_png.getPath()),
            new GglIcon(_png.toURI().toURL()),
            new GglIcon(ImageIO.read(_png)),
            new GglIcon(Files.readAllBytes(_png.toPath())),
            new GglIcon(20, 10, pixels),
            new GglIcon(20, 10, _shifted(pixels, 3), 3),
        };
        for (GglIcon icon : icons) {
            assertEquals(20, icon.getWidth());
            assertEquals(10, icon.getHeight());
            assertArrayEquals(pixels, icon.grabPixels());
        }

        // Replacement returns a new image: pixel 15 turns from green to 0xFF0000FF, the red pixel
        // 0 is kept, and icons[0] is still green afterwards.
        GglIcon blue = icons[0].replaceColor(Color.GREEN, Color.BLUE);
        assertEquals(0xFF0000FF, blue.grabPixels()[15]);
        assertEquals(0xFFFF0000, blue.grabPixels()[0]);
        // The original is left as it was.
        assertEquals(0xFF00FF00, icons[0].grabPixels()[15]);

        // Doubling to 40x20 puts column 2 of row 5 inside the red half and column 38 inside the
        // green half, both indexed in the 40-wide array.
        GglImage scaled = icons[0].getScaledInstance(40, 20);
        assertEquals(40, scaled.getWidth());
        assertEquals(0xFFFF0000, scaled.grabPixels()[5 * 40 + 2]);
        assertEquals(0xFF00FF00, scaled.grabPixels()[5 * 40 + 38]);

        SCREEN.drawImage(blue, 100, 100);
        // The image's top-left lands at (100,100), so screen (101,101) is image (1,1), red, and
        // (115,105) is image (15,5), now blue.
        assertEquals(new Color(255, 0, 0), SCREEN.getAreaColors(101, 101, 1, 1)[0]);
        assertEquals(new Color(0, 0, 255), SCREEN.getAreaColors(115, 105, 1, 1)[0]);

        // Pixel arrays must hold the whole image.
        try {
            // 199 entries are one short of 20*10 and are rejected; 201 entries with offset 2 leave
            // only 199 usable entries and are rejected as well.
            new GglIcon(20, 10, new int[199]);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            new GglIcon(20, 10, new int[201], 2);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // A longer array is accepted when no offset pushes the image past its end: 201 entries
        // from offset 0 cover the 200 pixels needed.
        assertEquals(20, new GglIcon(20, 10, new int[201]).getWidth());
    }

    @Test
    public void bitmapsComeFromSizesPixelsImagesFilesAndUrlsAndTakeDrawing() throws Exception {
        Image image = ImageIO.read(_png);
        GglBitmap[] bitmaps = {
            new GglBitmap(_png.getPath()),
            new GglBitmap(_png.toURI().toURL()),
            new GglBitmap(image),
            new GglBitmap(20, 10, _pngPixels),
            new GglBitmap(20, 10, _shifted(_pngPixels, 5), 5),
        };
        for (GglBitmap bitmap : bitmaps) {
            assertEquals(20, bitmap.getWidth());
            assertEquals(10, bitmap.getHeight());
            assertArrayEquals(_pngPixels, bitmap.grabPixels());
        }

        // A 30x20 drawable bitmap, filled green with a white top row, checks that replacement also
        // reaches pixels drawn through its surface.
        GglBitmap bitmap = new GglBitmap(30, 20);
        GglSurface surface = bitmap.getSurface();
        surface.setColor(Color.GREEN);
        surface.fillRect(0, 0, 30, 20);
        surface.setColor(Color.WHITE);
        surface.drawLine(0, 0, 29, 0);
        // A bitmap that was drawn on shows the replaced colour.
        bitmap.replaceColor(Color.GREEN, Color.BLUE);
        // (5,5) was green and now reads blue, while (5,0) in the white top row is left alone.
        assertEquals(new Color(0, 0, 255), surface.getAreaColors(5, 5, 1, 1)[0]);
        assertEquals(Color.WHITE, surface.getAreaColors(5, 0, 1, 1)[0]);
        // Drawing goes on after the replacement, and replacing again still works.
        surface.setColor(Color.RED);
        surface.fillRect(10, 10, 5, 5);
        // The second replacement maps blue, the earlier result, to yellow; the red square drawn in
        // between covers (10,10) to (14,14) and stays red.
        bitmap.replaceColor(Color.BLUE, Color.YELLOW);
        assertEquals(Color.YELLOW, surface.getAreaColors(5, 5, 1, 1)[0]);
        assertEquals(Color.RED, surface.getAreaColors(12, 12, 1, 1)[0]);

        // Drawing at (200,100) offsets bitmap coordinates by that origin: (5,5) shows at (205,105)
        // and (12,12) at (212,112).
        SCREEN.drawImage(bitmap, 200, 100);
        assertEquals(Color.YELLOW, SCREEN.getAreaColors(205, 105, 1, 1)[0]);
        assertEquals(Color.RED, SCREEN.getAreaColors(212, 112, 1, 1)[0]);
        // Screen column 338 is column 38 of the doubled 40x20 copy drawn at (300,100), which lies
        // in its green half.
        SCREEN.drawImage(bitmaps[0].getScaledInstance(40, 20), 300, 100);
        assertEquals(Color.GREEN, SCREEN.getAreaColors(338, 110, 1, 1)[0]);

        // The bitmap stays right when the image cache drops it and brings it back.
        GglImage.clearImageCache();
        assertEquals(Color.RED, surface.getAreaColors(12, 12, 1, 1)[0]);
    }

    /**
     * Copies pixels behind offset zero entries, e.g. offset 3 gives length 203 with the image at
     * indices 3 to 202, to feed the constructors that take an offset.
     */
    private static int[] _shifted(int[] pixels, int offset) {
        int[] result = new int[pixels.length + offset];
        System.arraycopy(pixels, 0, result, offset, pixels.length);
        return result;
    }
}
