package com.brivoto.sagetplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its users do, in its host (Robolectric), against the local MariaDB, and leaves
 * what the first screen shows in target/pantalla: a PNG of the screen and of its open dialog, and
 * their texts on standard output. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Iniciar {

    @Test
    public void iniciar() throws Exception {
        MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        File carpeta = new File("target/pantalla");
        carpeta.mkdirs();
        guardar(actividad.getWindow().getDecorView(), new File(carpeta, "principal.png"));
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo != null && dialogo.isShowing()) {
            guardar(dialogo.getWindow().getDecorView(), new File(carpeta, "dialogo.png"));
        }
        System.out.println("Aviso: " + ShadowToast.getTextOfLatestToast());
    }

    private static void guardar(View vista, File archivo) throws Exception {
        Bitmap imagen = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(imagen));
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("== " + archivo);
        textos(vista);
    }

    private static void textos(View vista) {
        if (vista.getVisibility() != View.VISIBLE) return;
        if (vista instanceof TextView) {
            TextView texto = (TextView) vista;
            System.out.println(vista.getClass().getSimpleName() + ": " + texto.getText()
                    + (texto.getText().length() == 0 && texto.getHint() != null ? "[" + texto.getHint() + "]" : ""));
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) textos(((ViewGroup) vista).getChildAt(i));
        }
    }
}
