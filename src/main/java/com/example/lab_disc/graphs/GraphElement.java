package com.example.lab_disc.graphs;

import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Drawable item whose constructors each fill a different set of geometry fields: edges, labelled
 * points or a rectangle.
 */
public class GraphElement {

    // Позиция на координатной сетке
    public float startX;
    public float endX;
    public float startY;
    public float endY;

    // Уровень
    public float level;

    // Индекс (отличительный номер объекта)
    int index;

    // Кисть для рисования
    Paint paint;

    // Прямоугольник для рисования
    RectF bounds;

    // Координаты
    public float posX;
    public float posY;

    // Метка
    String label;

    /**
     * The parameter order is startX, startY, endX, endY, which differs from the order the fields are
     * declared in.
     */
    public GraphElement(int index, float startX, float startY, float endX, float endY, int level, Paint paint) {
        this.index = index;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.level = level;
        this.paint = paint;
    }

    /**
     * The fields this constructor does not set keep their default value of 0 or null.
     */
    public GraphElement(int index, float posX, float posY, Paint paint, String label, int level) {
        this.index = index;
        this.posX = posX;
        this.posY = posY;
        this.paint = paint;
        this.label = label;
        this.level = level;
    }

    public GraphElement(int index, RectF bounds, int level, Paint paint) {
        this.index = index;
        this.bounds = bounds;
        this.level = level;
        this.paint = paint;
    }

}
