package com.beltatec.android.database;

public class DbVaultItem {

    private Long id;
    private String uuid;
    private String title;
    private String parentUuid;
    private String kind;
    private long position;
    private String data;
    private String iv;
    private String ciphertext;

    public DbVaultItem() {
    }

    public DbVaultItem(Long id, String uuid, String title, String parentUuid, String kind, long position, String data, String iv, String ciphertext) {
        this.id = id;
        this.uuid = uuid;
        this.title = title;
        this.parentUuid = parentUuid;
        this.kind = kind;
        this.position = position;
        this.data = data;
        this.iv = iv;
        this.ciphertext = ciphertext;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getCiphertext() {
        return ciphertext;
    }

    public void setCiphertext(String ciphertext) {
        this.ciphertext = ciphertext;
    }

}
