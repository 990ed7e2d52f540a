/* Stand-in for the AndEngine game engine (GLES2 API): no renderer, nothing is drawn. */
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A text centred at x, y. Its size follows the text: a character is 0.6 of the font size wide,
 * a line 1.2 of it high.
 */
public class Text extends Entity {
	private final IFont mFont;
	private CharSequence mText;

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		setText(pText);
	}

	public CharSequence getText() {
		return mText;
	}

	public void setText(final CharSequence pText) {
		mText = pText;
		int lLongestLine = 0;
		final String[] lLines = pText.toString().split("\n", -1);
		for (final String lLine : lLines) {
			lLongestLine = Math.max(lLongestLine, lLine.length());
		}
		mWidth = lLongestLine * mFont.getSize() * 0.6f;
		mHeight = lLines.length * mFont.getSize() * 1.2f;
	}
}
