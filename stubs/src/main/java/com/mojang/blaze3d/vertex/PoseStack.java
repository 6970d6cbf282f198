// Stand-in for Minecraft 1.20.1's PoseStack (not the game): only what this mod calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** One pose, a JOML matrix that each translation and rotation is multiplied into. */
public class PoseStack {
    /**
     * A single pose, unlike the game's push-and-pop stack.
     */
    private final Pose pose = new Pose(new Matrix4f());

    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    public void m_252880_(float x, float y, float z) {
        pose.pose.translate(x, y, z);
    }

    public void m_252781_(Quaternionf rotation) {
        pose.pose.rotate(rotation);
    }

    public Pose m_85850_() {
        return pose;
    }

    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
