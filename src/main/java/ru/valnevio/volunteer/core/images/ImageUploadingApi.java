package ru.valnevio.volunteer.core.images;

import coroutines.context.c;

import l.x;

import n.j0.j_2;
import n.j0.m_2;
import n.j0.o_2;

import ru.valnevio.volunteer.core.entity.Image;

public interface ImageUploadingApi {

    /**
     * Sends one multipart part to the relative path upload. The Image result arrives through
     * $completion.
     */
    @j_2
    @m_2("upload")
    Object uploadImage(@o_2 x.b image, c<? super Image> $completion);
}
