package com.zalrelia.mobile.services;

/**
 * Interface para traer el resultado de la coneccion al API
 */
public interface IConnectListener {

    /**
     * Retorna el resultado de la comunicacion con el API Google
     *
     * @param connect
     */
    void onResultConnect(boolean connect);
}
