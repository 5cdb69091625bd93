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
    'temp_jk': (36, 64, (120, 200, 160), False),
    'temp_yy': (36, 64, (120, 170, 220), False),
    'temp_wlkt': (36, 64, (240, 200, 110), False),
    'temp_tj': (36, 64, (220, 140, 160), False),
    'xc_start': (16, 16, (40, 170, 70), True),
    'xc_car': (20, 20, (245, 180, 0), True),
    'zzb_user_boy': (48, 48, (70, 130, 220), True),
    'zzb_user_girl': (48, 48, (235, 110, 160), True),
    'zzb_user_notpass': (48, 48, (150, 150, 150), True),
    'yunzhifu_shiming_authed': (24, 24, (40, 170, 70), True),
    'yunzhifu_shiming_noauth': (24, 24, (190, 190, 190), True),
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
