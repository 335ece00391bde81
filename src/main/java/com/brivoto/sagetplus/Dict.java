package com.brivoto.sagetplus;

// Elemento de un combo: el código que se guarda y el texto que se muestra.
public class Dict {
    private final String id;
    private final String text;

    public Dict(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
