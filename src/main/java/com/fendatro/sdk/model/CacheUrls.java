/*
 * Groups five string lists, one per cache kind (faces, adnotifys, bdlogss, images, posters),
 * filled through setters. getSize gives how many positions all five lists share, isEmpty reports
 * whether none of them holds an entry, and toString dumps every entry. The two checks differ:
 * getSize is 0 once any single list is null or empty, while isEmpty is true only when all five
 * are.
 */
package com.fendatro.sdk.model;

import java.util.Iterator;
import java.util.List;

public class CacheUrls {
    /**
     * The lists are package-private, so classes in this package can read and write them without
     * going through the setters.
     */
    List<String> cacheFaces ;
    List<String> cacheAdnotifys ;
    List<String> cacheBdlogss ;
    List<String> cacheImages ;
    List<String> cachePosters ;


    public CacheUrls() {
        super();
    }

    public List<String> getCacheAdnotifys() {
        return cacheAdnotifys;
    }

    public List<String> getCacheBdlogss() {
        return cacheBdlogss;
    }

    public List<String> getCacheFaces() {
        return cacheFaces;
    }

    public List<String> getCacheImages() {
        return cacheImages;
    }

    public List<String> getCachePosters() {
        return cachePosters;
    }

    /**
     * Returns the smallest of the five sizes, so any index below it is valid in every list. For
     * sizes 3, 5, 2, 4 and 6 it returns 2, and it returns 0 as soon as any list is null or empty.
     */
    public int getSize(){
        if (cacheFaces != null && cacheFaces.size() > 0 &&
                cacheAdnotifys != null && cacheAdnotifys.size() > 0 &&
                cacheBdlogss != null && cacheBdlogss.size() > 0 &&
                cacheImages != null && cacheImages.size() > 0 &&
                cachePosters != null && cachePosters.size() > 0) {
            return Math.min(Math.min(Math.min(Math.min(cacheFaces.size(), cacheAdnotifys.size()), cacheBdlogss.size()), cacheImages.size()), cachePosters.size());
        }
        return 0;
    }

    /**
     * Checks the lists in order and returns false at the first one holding at least one entry. It
     * returns true only when faces through posters are all null or empty.
     */
    public boolean isEmpty() {
        if (cacheFaces == null || cacheFaces.size() < 1){
            if (cacheAdnotifys == null || cacheAdnotifys.size() < 1){
                if (cacheBdlogss == null || cacheBdlogss.size() < 1){
                    if (cacheImages == null || cacheImages.size() < 1){
                        return cachePosters == null || cachePosters.size() < 1;
                    }
                }
            }
        }
        return false;
    }


    public void setCacheAdnotifys(List<String> cacheAdnotifys) {
        this.cacheAdnotifys = cacheAdnotifys;
    }

    public void setCacheBdlogss(List<String> cacheBdlogss) {
        this.cacheBdlogss = cacheBdlogss;
    }

    public void setCacheFaces(List<String> cacheFaces) {
        this.cacheFaces = cacheFaces;
    }

    public void setCacheImages(List<String> cacheImages) {
        this.cacheImages = cacheImages;
    }

    public void setCachePosters(List<String> cachePosters) {
        this.cachePosters = cachePosters;
    }

    @Override
    public String toString() {
        // Builds one line per list, in field order, with each entry followed by a space, as in
        // cacheFaces has a b, then a newline before the next list.
        StringBuilder builder = new StringBuilder();

        builder.append("cacheFaces has ");
        Iterator<String> iterator = cacheFaces.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next() + " ");
        }

        builder.append("\ncacheAdnotifys has ");
        iterator = cacheAdnotifys.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next() + " ");
        }

        builder.append("\ncacheBdlogss has ");
        iterator = cacheBdlogss.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next() + " ");
        }

        builder.append("\ncacheImages has ");
        iterator = cacheImages.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next() + " ");
        }

        builder.append("\ncachePosters has ");
        iterator = cachePosters.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next() + " ");
        }

        return builder.toString();
    }
}
