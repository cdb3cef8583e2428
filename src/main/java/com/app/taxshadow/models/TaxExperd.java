/*
 * A mutable record filled field by field through setters while a map response is parsed, then read
 * back when markers and info windows are drawn.
 */
package com.app.taxshadow.models;

/**
 * An expert as the maps read it from get-all-agent-data.php.
 */
public class TaxExperd {
    /**
     * id has a setter but no getter; status stays 0 unless setStatus is called.
     */
    private int id, status;
    private String nama, email, telp, foto, location;

    public void setId(int id) { this.id = id; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getNama() { return nama; }
    public void setNama(String nama) { this.nama = nama; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getTelp() { return telp; }
    public void setTelp(String telp) { this.telp = telp; }
    public String getFoto() { return foto; }
    public void setFoto(String foto) { this.foto = foto; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
}
