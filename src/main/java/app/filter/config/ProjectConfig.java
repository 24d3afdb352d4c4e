/*
 * Holds a project's settings as public fields: its ConfigSettings list, the frame range and rate,
 * the video, audio and music paths, and a frame name and path. Fields are read and written
 * directly, and no default depends on another field.
 */
package app.filter.config;

import java.util.List;

/**
 * 项目配置类
 */
public class ProjectConfig {
    public List<ConfigSettings> configs = null;
    public String cacheKey;
    public String projectName;
    public int frameRate = 0;       
    public int trimStart = 0;
    public String thumbnailPath = null; 
    public int endFrame = 0;        
    public int version = 0;
    public int volume = 0;
    public int loopCount = 0;
    public String resourceUrl = null;
    public String videoPath;
    public int activeIndex = -1;
    public int bitDepth = 16;
    public int revision = 0;
    public int startFrame = 0;
    public String projectDir = null;

    public String audioPath = null;

    public String musicPath = null;
    public String musicName = null;
    public int musicTime = 0;
    public String frameName = null;
    public String framePath = null;
}
