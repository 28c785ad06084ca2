/*
 * Defines the persisted track record for the `musicInfo` table, built from remote audio beans and
 * passed between the play service and the xUtils3 database manager, which deduplicates and deletes
 * rows by `audioId`.
 */
package com.norvira.gongbastory.player.bean;

import com.norvira.gongbastory.base.BaseBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "musicInfo")
public class MusicBean extends BaseBean {

    private static final long serialVersionUID = -1957795942655771932L;

    @Column(name = "ID", isId = true)
    public int id;
    @Column(name = "TITLE")
    public String title;
    @Column(name = "ARTIST")
    public String artist;
    @Column(name = "ALBUM")
    public String album;
    @Column(name = "DURATION")
    public long duration;
    @Column(name = "PATH")
    public String path;
    //封面图地址
    @Column(name = "COVERPATH")
    public String coverPath;

    @Column(name = "FILENAME")
    public String fileName;

    @Column(name = "FILESIZE")
    public long fileSize;
    @Column(name = "AUDIOID")
    public String audioId;

    public boolean isSelected;

    public MusicBean() {
    }


    /**
     * Leaves id, album, fileName and fileSize at their defaults; for new rows the id comes from
     * the database.
     */
    public MusicBean(String title, String artist, long duration, String path, String coverPath, String audioId) {
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.path = path;
        this.coverPath = coverPath;
        this.audioId = audioId;
    }

    @Override
    public String toString() {
        return "MusicBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", artist='" + artist + '\'' +
                ", album='" + album + '\'' +
                ", duration=" + duration +
                ", path='" + path + '\'' +
                ", coverPath='" + coverPath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", audioId='" + audioId + '\'' +
                '}';
    }
}
