#!/usr/bin/env python3
"""Writes the app's placeholder art: one solid shape per drawable, as small PNGs.
Run from the project's root: python3 stubs/placeholders.py"""
import struct
import zlib

# name: (width, height, (r, g, b), round)
ART = {
    'ic_launcher': (48, 48, (30, 120, 200), False),
    'welcome_one': (36, 64, (66, 133, 244), False),
    'welcome_two': (36, 64, (52, 168, 83), False),
    'welcome_three': (36, 64, (251, 188, 5), False),
    'welcome_dot_press': (12, 12, (33, 33, 33), True),
    'welcome_dot_normal': (12, 12, (200, 200, 200), True),
    'yzm_kuang': (48, 24, (230, 120, 40), False),
    'yzm_kuang_two': (48, 24, (190, 190, 190), False),
    'icon_visible': (24, 24, (40, 40, 40), True),
    'icon_invisible': (24, 24, (180, 180, 180), True),
    'city_logo': (48, 48, (71, 201, 188), False),
    'yunzhifu_order_default': (40, 40, (150, 150, 150), True),
    'yunzhifu_seting': (24, 24, (255, 255, 255), True),
    'yunzhifu_secret1': (24, 24, (40, 40, 40), True),
    'yunzhifu_secret2': (24, 24, (225, 225, 225), False),
    'yunzhifu_round_btn': (48, 24, (71, 201, 188), False),
    'yunzhifu_round_btn1': (48, 24, (190, 190, 190), False),
    'tixian_p_h': (16, 16, (71, 201, 188), True),
    'tixian_p_ok': (16, 16, (20, 140, 60), True),
}


def chunk(kind, data):
    return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))


def png(path, w, h, rgb, round_):
    rows = b''
    for y in range(h):
        rows += b'\x00'
        for x in range(w):
            inside = not round_ or (x - w / 2 + .5) ** 2 + (y - h / 2 + .5) ** 2 <= (w / 2) ** 2
            rows += bytes(rgb) + (b'\xff' if inside else b'\x00')
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


for name, (w, h, rgb, round_) in ART.items():
    png('src/main/res/drawable/%s.png' % name, w, h, rgb, round_)
