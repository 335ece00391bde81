/*
 * Robolectric checks of the screens. A first start with no saved parameters must show the
 * connection dialog listing the projects. Each layout-only screen must build and contain one view
 * from its layout. The map keeps insertion order, and a failure names the screen's class.
 */
package com.brivoto.sagetplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableRow;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

    @Rule
    public final ExternalResource datos = Sesion.datos();

    @Test
    public void enInstalacionNuevaLaConexionListaLosProyectos() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog conexion = Sesion.dialogo();
        assertTrue(conexion.isShowing());
        Spinner proyectos = conexion.findViewById(R.id.sCliente);
        // The combo holds Dict items. Their toString is the display text, and getId gives the
        // stored code.
        assertEquals(2, proyectos.getCount());
        assertEquals("TERMINAL NORTE", proyectos.getItemAtPosition(0).toString());
        assertEquals("P01", ((Dict) proyectos.getItemAtPosition(1)).getId());
    }

    @Test
    public void cadaPantallaDeDisenoMuestraSuDiseno() {
        Map<Class<? extends AppCompatActivity>, Integer> pantallas = new LinkedHashMap<>();
        pantallas.put(fLogin.class, R.id.tUsername);
        pantallas.put(fConexion.class, R.id.sCliente);
        pantallas.put(fConsultaDespa.class, R.id.tFecFin);
        pantallas.put(Fautomotor.class, R.id.tBuscaPlaca);
        pantallas.put(FautoriCePen.class, R.id.radio_Cetercero);
        pantallas.put(FoptAutomotor.class, R.id.tTitulo);
        pantallas.put(Frodamiento.class, R.id.sInicia);
        pantallas.put(FilaCEpendi.class, R.id.lCodAge);
        pantallas.put(Fila_automotor.class, R.id.lModalidad);
        pantallas.put(Fila_Rodamiento.class, R.id.lCodRuta);
        pantallas.put(FilasDespac.class, R.id.tPasajeros);
        for (Map.Entry<Class<? extends AppCompatActivity>, Integer> p : pantallas.entrySet()) {
            AppCompatActivity a = Robolectric.buildActivity(p.getKey()).setup().get();
            assertNotNull(p.getKey().getSimpleName(), a.findViewById(p.getValue()));
        }
        // This screen is checked by the type of its content's first child, a TableRow, instead of
        // by a view id.
        ViewGroup contenido = Robolectric.buildActivity(fila_conductores.class).setup().get().findViewById(android.R.id.content);
        assertTrue(contenido.getChildAt(0) instanceof TableRow);
    }
}
