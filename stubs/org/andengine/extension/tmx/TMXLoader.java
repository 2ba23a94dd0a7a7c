// Stand-in for AndEngine's TMXLoader: parses a TMX asset (javax DOM) into a TMXTiledMap; tile layers are not read.
package org.andengine.extension.tmx;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.DocumentBuilderFactory;

import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TMXLoader
{
    private final AssetManager mAssetManager;
    private final TextureManager mTextureManager;
    private final TextureOptions mTextureOptions;

    public TMXLoader(final AssetManager pAssetManager, final TextureManager pTextureManager, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        this(pAssetManager, pTextureManager, TextureOptions.DEFAULT, pVertexBufferObjectManager);
    }

    public TMXLoader(final AssetManager pAssetManager, final TextureManager pTextureManager, final TextureOptions pTextureOptions)
    {
        this(pAssetManager, pTextureManager, pTextureOptions, null);
    }

    public TMXLoader(final AssetManager pAssetManager, final TextureManager pTextureManager, final TextureOptions pTextureOptions, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        this.mAssetManager = pAssetManager;
        this.mTextureManager = pTextureManager;
        this.mTextureOptions = pTextureOptions;
    }

    public TMXTiledMap loadFromAsset(final String pAssetPath) throws TMXLoadException
    {
        try (InputStream in = this.mAssetManager.open(pAssetPath))
        {
            final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            final String folder = pAssetPath.substring(0, pAssetPath.lastIndexOf('/') + 1);
            final TMXTiledMap map = new TMXTiledMap(intAttr(root, "width"), intAttr(root, "height"), intAttr(root, "tilewidth"), intAttr(root, "tileheight"));
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
            {
                if (!(n instanceof Element))
                {
                    continue;
                }
                final Element e = (Element) n;
                switch (e.getTagName())
                {
                    case "properties":
                        for (final String[] p : properties(e)) map.mTMXTiledMapProperties.add(new TMXTiledMapProperty(p[0], p[1]));
                        break;
                    case "tileset":
                        map.mTMXTileSets.add(this.tileSet(e, folder));
                        break;
                    case "objectgroup":
                        map.mTMXObjectGroups.add(objectGroup(e));
                        break;
                    default:
                        break;
                }
            }
            return map;
        }
        catch (final Exception e)
        {
            throw new TMXLoadException("Could not load TMX map: " + pAssetPath, e);
        }
    }

    /** The image's texture is sized from the PNG; a missing image is tolerated (size from the TMX, else 1x1). */
    private TMXTileSet tileSet(final Element pTileSet, final String pFolder)
    {
        final Element image = child(pTileSet, "image");
        // A tileset without an image child is treated as external, but its file is not opened
        // here: its source is kept as written, not resolved against the map's folder, and its tile
        // sizes come from this element, so they are 0 when it lacks them. AndEngine's TMXLoader
        // reads such a tileset from its own file through its TSXLoader.
        final String source = image == null ? pTileSet.getAttribute("source") : normalize(pFolder + image.getAttribute("source"));
        int width = image == null ? 0 : intAttr(image, "width"), height = image == null ? 0 : intAttr(image, "height");
        try
        {
            final int[] size = AssetBitmapTextureAtlasSource.readPngSize(this.mAssetManager, source);
            width = size[0];
            height = size[1];
        }
        catch (final IllegalArgumentException e)
        {
            // tolerated: the map's objects don't need the tileset image
        }
        final BitmapTextureAtlas texture = new BitmapTextureAtlas(this.mTextureManager, Math.max(width, 1), Math.max(height, 1), this.mTextureOptions);
        texture.load();
        return new TMXTileSet(intAttr(pTileSet, "firstgid"), pTileSet.getAttribute("name"), intAttr(pTileSet, "tilewidth"), intAttr(pTileSet, "tileheight"), source, texture);
    }

    private static TMXObjectGroup objectGroup(final Element pGroup)
    {
        final TMXObjectGroup group = new TMXObjectGroup(pGroup.getAttribute("name"));
        for (Node n = pGroup.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && ((Element) n).getTagName().equals("properties"))
            {
                for (final String[] p : properties((Element) n)) group.getTMXObjectGroupProperties().add(new TMXObjectGroupProperty(p[0], p[1]));
            }
            else if (n instanceof Element && ((Element) n).getTagName().equals("object"))
            {
                final Element o = (Element) n;
                // The class attribute is used when type is absent; AndEngine's TMXObject reads
                // only the type attribute, so there such an object has no type.
                final String type = o.hasAttribute("type") ? o.getAttribute("type") : o.hasAttribute("class") ? o.getAttribute("class") : null;
                final TMXObject object = new TMXObject(o.hasAttribute("name") ? o.getAttribute("name") : null, type,
                    intAttr(o, "x"), intAttr(o, "y"), intAttr(o, "width"), intAttr(o, "height"));
                final Element props = child(o, "properties");
                if (props != null)
                {
                    for (final String[] p : properties(props)) object.getTMXObjectProperties().add(new TMXObjectProperty(p[0], p[1]));
                }
                group.getTMXObjects().add(object);
            }
        }
        return group;
    }

    private static java.util.List<String[]> properties(final Element pProperties)
    {
        final java.util.List<String[]> list = new java.util.ArrayList<String[]>();
        for (Node n = pProperties.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && ((Element) n).getTagName().equals("property"))
            {
                final Element p = (Element) n;
                // A property without a value attribute takes its element text, as Tiled writes
                // multi-line values; AndEngine reads only the value attribute.
                list.add(new String[] { p.getAttribute("name"), p.hasAttribute("value") ? p.getAttribute("value") : p.getTextContent() });
            }
        }
        return list;
    }

    private static Element child(final Element pParent, final String pTag)
    {
        for (Node n = pParent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && ((Element) n).getTagName().equals(pTag))
            {
                return (Element) n;
            }
        }
        return null;
    }

    /** Integer attribute (Tiled may write "12.5": the fraction is dropped); 0 when absent. */
    private static int intAttr(final Element pElement, final String pName)
    {
        final String value = pElement.getAttribute(pName);
        return value.length() == 0 ? 0 : (int) Float.parseFloat(value);
    }

    private static String normalize(final String pPath)
    {
        final Deque<String> parts = new ArrayDeque<String>();
        for (final String part : pPath.split("/"))
        {
            if (part.equals("..") && !parts.isEmpty()) parts.removeLast();
            else if (!part.isEmpty() && !part.equals(".") && !part.equals("..")) parts.addLast(part);
        }
        return String.join("/", parts);
    }
}
