/*
 * MD5 (RFC 1321) for libkclient, the stand-in for org.solsalin's native client library.
 */
#ifndef KCLIENT_MD5_H
#define KCLIENT_MD5_H

#include <stddef.h>
#include <stdint.h>

typedef struct {
    uint32_t state[4];
    uint64_t length;
    unsigned char buffer[64];
    size_t used;
} md5_ctx;

void md5_init(md5_ctx *ctx);
void md5_update(md5_ctx *ctx, const void *data, size_t len);
void md5_final(md5_ctx *ctx, unsigned char digest[16]);

#endif
