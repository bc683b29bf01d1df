package com.zalrelia.mobile.business.contenido.entities;

/**
 * QR guardado en el telefono: id asignado al guardarlo y contenido codificado.
 */
public class Qr {

    private long id;
    private final String detail;

    public Qr(String detail) {
        this.detail = detail;
    }

    public Qr(long id, String detail) {
        this.id = id;
        this.detail = detail;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDetail() {
        return detail;
    }
}
